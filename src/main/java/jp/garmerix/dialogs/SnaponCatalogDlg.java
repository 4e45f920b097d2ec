package jp.garmerix.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.garmerix.bizrails.R;
import jp.garmerix.WebContent;
import jp.garmerix.bizrails.SnaponCatalogBuilder;

/**
 * SnaponカタログViewerの起動を行う。
 */
public class SnaponCatalogDlg {

    /**
     * Shows a list dialog titled with the product code; choosing an item opens one of two catalog
     * viewers, both given the same product code.
     */
    public static void show(final Context c, final String productCode){

        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        builder.setTitle(productCode);
        builder.setItems(R.array.invoice_strings_catalog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // This local shadows the outer AlertDialog.Builder and holds the chosen catalog
                // viewer.
                WebContent builder;

                // Item 0 opens the goods catalog, and any other item opens the parts catalog.
                if(which == 0){
                    builder = SnaponCatalogBuilder.createSnaponGoodsCatalog(c);
                }else{
                    builder = SnaponCatalogBuilder.createSnaponPartsCatalog(c);
                }
                builder.show(productCode);
            }

        });
        builder.show();
    }
}
