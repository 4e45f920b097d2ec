/*
 * Collects appended text into a result; after beginUpdate, text is held aside and only joins the
 * result when commit brings the nesting counter back to zero.
 */
package jp.garmerix;

public class Log
{
	private String m_tempLog;
	private String m_resultLog;
	private int m_updateCount;

	//コンストラクタ
	public Log()
	{
		m_tempLog = "";
		m_resultLog = "";
		m_updateCount = 0;
	}
	//追加
	public void append(String text)
	{
		//インターバルではない場合
		if (m_updateCount == 0)
			m_resultLog += text;
		else
			m_tempLog += text;
	}
	//反映
	public void commit()
	{
		if (--m_updateCount == 0) {
			m_resultLog += m_tempLog;
		}
	}
	//インターバル開始
	public void beginUpdate()
	{
		++m_updateCount;
		m_tempLog = "";
	}
	//結果のテキストを取得
	public String text()
	{
		return m_resultLog;
	}

}
