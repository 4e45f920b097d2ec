/*
 * Subclasses FileProvider without adding any behaviour.
 */
package jp.garmerix.bizrails;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
