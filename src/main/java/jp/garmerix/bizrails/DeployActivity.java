/*
 * Shows and toggles the deploy state through web service commands. onCreate sends command 0 to
 * read the status, and each command runs in a ProgressCommandExecuter that calls back
 * onExecComplete or onExecCancel. A successful result is shown by viewDeployStatus, which sends
 * command 0 again while the deploy is still processing; flipping the toggle sends 32 to deploy or
 * 64 to undo it, and the status shown afterwards is a completion message. Errors show a dialog
 * that closes the screen, and each successful result saves the workspace number to preferences.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.garmerix.library.comannd.OnExecCancelListener;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Deploy;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.DeployModule;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvWebServiceInfo;

/**
 * 展開ダイアログ
 */
public class DeployActivity extends Activity implements CompoundButton.OnCheckedChangeListener, OnExecCompleteListner, OnExecCancelListener {
    /**
     * Builds the commands and holds the Deploy result read back in onExecComplete.
     */
    DeployModule m_module;

    private TextView m_txtState;
    private TextView m_txtBody;
    private ToggleButton m_toggleBtn;

    /**
     * True until the first settled status is shown: that one sets the toggle to match the server,
     * and later ones follow a toggle action, so they show a completion message and hide the
     * toggle.
     */
    private boolean m_isFirstView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deploy_main);
        setTitle(R.string.caption_deploy);

        m_module = new DeployModule(new WebInfoModule(this));

        m_txtState = (TextView) findViewById(R.id.deploy_txtStatus);
        m_txtBody = (TextView) findViewById(R.id.deploy_txtBody);
        m_toggleBtn = (ToggleButton) findViewById(R.id.deploy_toggleBtn);

        //状態の確認が終わるまでボタンは有効にしない
        m_toggleBtn.setEnabled(false);

		m_txtState.setText("");
		m_txtState.setVisibility(View.GONE);
		m_txtBody.setText("");

        m_isFirstView = true;

        // 0: 展開ステータスの確認
        executeCommand(0, R.string.caption_deploy, R.string.checkStatusNow);

    }

    /**
     * 展開ステータスを表示します
     *
     * @param deploy Deployデータ
     */
    private void viewDeployStatus(Deploy deploy) {
        // An error from the previous run is reported, but the status below is still shown.
        if (deploy.isError())
            MessageDialog.show(this, getString(R.string.caption_deploy), getString(R.string.errorMsg_previousRun) + deploy.msg(), null);

        // Each poll opens a new progress dialog, and the shown code adds no delay between polls.
        if (deploy.isProcessing()) {
            //展開中は展開ステータスチェックを繰り返す
            executeCommand(0, R.string.caption_deploy, R.string.checkStatusNow);
        } else {
            m_txtState.setVisibility(View.VISIBLE);

            //ステータス表示
            //先にリスナーを外さないとOnCheckedChangeが起動してしまう
            m_toggleBtn.setOnCheckedChangeListener(null);
            if (deploy.deployed()) {
                m_txtState.setText(getString(R.string.deploy_txtDeployNow));
                m_txtState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deploy, 0, 0, 0);
                if (m_isFirstView) {
                    m_txtBody.setText(getString(R.string.deploy_deployNow));
                    // The listener was removed above, so setting the state here sends no command.
                    m_toggleBtn.setChecked(true);
                    m_isFirstView = false;
                } else {
                    m_txtBody.setText(getString(R.string.deploy_deployComplete));

                    m_toggleBtn.setVisibility(View.GONE);
                }
            } else {
                m_txtState.setText(getString(R.string.deploy_txtUnDeployNow));
                m_txtState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_undeploy, 0, 0, 0);

                if (m_isFirstView) {
                    m_txtBody.setText(getString(R.string.deploy_unDeployNow));
                    m_toggleBtn.setChecked(false);
                    m_isFirstView = false;
                } else {
                    m_txtBody.setText(getString(R.string.deploy_unDeployComplete));

                    m_toggleBtn.setVisibility(View.GONE);
                }
            }
            // Reattached only after the state is set, so from now on only user flips reach
            // onCheckedChanged.
            m_toggleBtn.setOnCheckedChangeListener(this);
        }

        //ボタンを有効にする
        m_toggleBtn.setEnabled(true);
    }

    @Override
    public void onExecCancel(Method method) {
        finish();
    }

    //エラーダイアログの生成
    private void showErrorDlg(String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.caption_deploy));
        builder.setMessage(body);
        builder.setPositiveButton("OK", null);

        //閉じたら画面も終了する
        AlertDialog alertDlg = builder.create();
        // Both the OK button and any other dismissal end the screen, since the button has no
        // listener and just dismisses the dialog.
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                DeployActivity.this.finish();
            }
        });
        alertDlg.show();
    }

    public void onExecComplete(Method method) {
        // A nonzero status hides the whole UI; a zero status with no Deploy result does nothing,
        // so the toggle stays disabled.
        if (method.resultStatus() != 0) {
            //エラー時は表示とボタンを隠す
            m_txtState.setVisibility(View.GONE);
            m_txtBody.setVisibility(View.GONE);
            m_toggleBtn.setVisibility(View.GONE);

            showErrorDlg(getString(R.string.errorMsg_connect) + method.resultString());
        }

        if (method.resultStatus() == 0 && m_module.deployMdl() != null) {
            viewDeployStatus(m_module.deployMdl());

            // Read-modify-write of the stored service settings, so only the deployed workspace
            // number changes.
            WebServiceInfo webServiceInfo = new WebServiceInfo();
            SrvWebServiceInfo.readFromPref(webServiceInfo, this);
            webServiceInfo.setDeployedWorkSpaceNum(m_module.deployMdl().workSpaceNumber());
            SrvWebServiceInfo.writeToPref(webServiceInfo, this);
        }
    }

    /**
     * m_toggleBtnのOn/Offで展開/取消アクションを実行します
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //処理中はボタンを無効にする
        m_toggleBtn.setEnabled(false);

        // 32: 展開, 64: 展開の取消
        if (m_toggleBtn.isChecked())
            executeCommand(32, R.string.deploy_startDeploy, R.string.deploy_beingProcessedDeploy);
        else
            executeCommand(64, R.string.deploy_stopDeploy, R.string.deploy_beingProcessedUnDeploy);
    }

    /**
     * プログレスダイアログを出してコマンドを実行します
     */
    private void executeCommand(int deployCommandId, int titleId, int msgId) {
        ProgressCommandExecuter exec = new ProgressCommandExecuter(this, titleId, R.string.errorMsg);

        exec.setMessage(getString(msgId).toString());

        // Completion and cancel both call back into this Activity, which is how polling continues
        // after each command.
        exec.setOnExecCompleteListner(this);
        exec.setOnExecCancelListener(this);
        exec.execute(m_module.getDeployCommand(deployCommandId), true);
    }

    /**
     * The error dialog and the cancel path also end here, so those exits skip the transition
     * animation too.
     */
    public void finish() {
        super.finish();

        //遷移アニメなし
        overridePendingTransition(0, 0);
    }

}
