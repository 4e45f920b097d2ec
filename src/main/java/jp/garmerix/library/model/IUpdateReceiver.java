package jp.garmerix.library.model;

/**
 * A view that MdlBase.notifyUpdate tells of a change to its model.
 */
public interface IUpdateReceiver {
	void update(MdlBase sender);
}
