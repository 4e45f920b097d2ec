package jp.garmerix.library.comannd;

/**
 * A command run by GUICommandExecuter or ProgressCommandExecuter.
 */
public interface ICommand {
	void execute() throws Exception;
}
