/*
 * Searches folder pre-lists for a string, forward or backward, from the current folder and index
 * through every enabled folder and back. start sets up or resumes the search, readPrelist loads a
 * folder's list behind a spinner on a delayed post, and afterProcess reports a match to the
 * listener or moves on to the next folder. The fields keep the position between calls, so
 * repeating the search continues after the last match.
 */
package jp.garmerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;

import jp.garmerix.bizrails.CustmerBaseActivity;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.model.Folders;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.PreListModule;

public class GlobalSearch
{
	//プライベート変数
	private Context m_context;
	private PreListModule m_module;
	private FolderModule m_folderModule;
	private IGlobalSearchCompListener m_compListener;
	private boolean m_isReverse = false;
	private String m_searchString = "";
	private ArrayList<Integer> m_folders = new ArrayList<Integer>();
	private int m_currentIndexOfFolders = 0;
	private int m_startFolderID;
	private int m_startIndex;
	private Handler m_hdr;
	private boolean m_isCancel = false;
	//コンストラクタ
	public GlobalSearch(Context context, PreListModule module, FolderModule folderModule)
	{
		m_context = context;
		m_module = module;
		m_folderModule = folderModule;
		m_hdr = new Handler();
	}
	public void start(IGlobalSearchCompListener listener, String searchString, boolean reverse)
	{
		//検索文字列が空だったら無視
		if (searchString.equals(""))
			return ;
		//現在のフォルダーが存在しない場合
		if (m_folderModule.findById(m_module.curFolder()) == null)
			return ;
		//プレリストのインデックスがプレリストサイズ以上だったら無視
		if (m_module.preLists().currentIndex() >= m_module.preLists().items().size())
			return ;
		//同じ検索文字列の場合は以前のまま
		if (!searchString.equals(m_searchString) || m_isReverse != reverse) {
			m_searchString = searchString;
			m_compListener = listener;
			m_isReverse = reverse;
			m_currentIndexOfFolders = 0;
			m_startFolderID = m_module.curFolder();
			m_startIndex = m_module.preLists().currentIndex();
			makeFoldersIDList();
		}
		m_isCancel = false;
		//検索フォルダーリストの範囲内の場合
		if (m_currentIndexOfFolders < m_folders.size())
			readPrelist(m_folders.get(m_currentIndexOfFolders));
		else
			readPrelist(m_startFolderID);
	}
	//検索フォルダーまとめリストの作成
	private void makeFoldersIDList()
	{
		m_folders.clear();
		Folders folders = m_folderModule.flatFolder();
		final int size = folders.size();
		for (int i=0; i<size; ++i) {
			if (!folders.get(i).isDisabled())
				m_folders.add(folders.get(i).id());
		}
		// Reversing before rotating puts the start folder first in either order: IDs [1,2,3,4]
		// starting at 3 give [3,4,1,2] forward and [3,2,1,4] backward.
		if (m_isReverse)
			Collections.reverse(m_folders);
		Collections.rotate(m_folders, -m_folders.indexOf(m_startFolderID));
	}
	//プレリストを読みこんで検索する
	private void readPrelist(final int folder)
	{
		final CustmerBaseActivity ac = (CustmerBaseActivity) m_context;
		// The folder already shown needs no reload, so the check runs at once; the first step of a
		// new search normally takes this path.
		if (folder == m_module.curFolder() && !m_isCancel) {
			afterProcess();
			ac.onSearchFinish();
		} else {
			m_module.setCurFolder(folder);
			final ProgressDialog dlg = new ProgressDialog(m_context);
			dlg.setIndeterminate(true);
			dlg.setMessage(m_folderModule.findById(folder).caption() + " 検索中...");
			dlg.setCancelable(false);
			dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlg.show();
			// The 500 ms delay lets the spinner appear before restorePreList runs; a failure ends
			// the chain without calling the listener.
			m_hdr.postDelayed(new Runnable(){
				@Override
				public void run() {
					try {
						m_module.restorePreList();
						dlg.dismiss();
						afterProcess();
						ac.onSearchFinish();
					} catch (Exception e){
						dlg.dismiss();
						MessageDialog.show(m_context, "グローバル検索エラー", e.getMessage(), null);
					}
				}

			}, 500);
		}
	}
	//検索後のプロセス
	private void afterProcess()
	{
		int cstm = findIdOfCstm();
		//すべてのフォルダを検索完了した場合
		if (m_currentIndexOfFolders >= m_folders.size() && (cstm == -1 || (!m_isReverse && m_startIndex <= cstm) || (m_isReverse && m_startIndex >= cstm))) {
			//元にもどる
			m_compListener.onComplite(m_startIndex);
			if (!m_isCancel)
				MessageDialog.show(m_context, "検索", "全てを検索しました。", null);
			// This makes the next start call count as a new search.
			m_searchString = "";
		} else {
			//該当した項目が存在する場合
			if (cstm != -1) {
				m_compListener.onComplite(cstm);
			} else {
				//次のフォルダを検索
				m_currentIndexOfFolders++;
				//リストが存在する場合
				if (m_currentIndexOfFolders < m_folders.size())
					readPrelist(m_folders.get(m_currentIndexOfFolders));
				else
					readPrelist(m_startFolderID);
			}
		}
	}
	//検索
	private int findIdOfCstm()
	{
		//現在が先頭でかつ、後方検索の場合
		if (m_module.preLists().currentIndex() == -1 && m_isReverse)
			return m_module.preLists().indexOf(m_searchString, m_module.preLists().items().size() - 1, m_isReverse);
		else
			return m_module.preLists().indexOf(m_searchString, -1, m_isReverse);
	}
}
