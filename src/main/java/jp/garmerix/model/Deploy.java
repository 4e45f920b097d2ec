/*
 * Holds a deployment status as a bit mask, together with a message and a workspace number, and
 * answers questions about that status by testing bits.
 */
package jp.garmerix.model;

public class Deploy {
	
	public static final int ULOG_MSGTYPE_NONE = 0;
	/**
	 * The flags are successive bits: STARTED 0x1, SUCCEED 0x2, ERROR 0x4, two reserved at 0x8 and
	 * 0x10, DEPLOY 0x20, UNDEPLOY 0x40, BACKUP 0x80 and RESTORE 0x100.
	 */
	public static final int ULOG_MSGTYPE_STARTED = 0x00000001;
	public static final int ULOG_MSGTYPE_SUCCEED = ULOG_MSGTYPE_STARTED << 1;
	private static final int ULOG_MSGTYPE_ERROR = ULOG_MSGTYPE_SUCCEED << 1;
	private static final int ULOG_MSGTYPE_RESERVED1 = ULOG_MSGTYPE_ERROR << 1;
	private static final int ULOG_MSGTYPE_RESERVED2 = ULOG_MSGTYPE_RESERVED1 << 1;
	public static final int ULOG_MSGTYPE_DEPLOY = ULOG_MSGTYPE_RESERVED2 << 1;
	public static final int ULOG_MSGTYPE_UNDEPLOY = ULOG_MSGTYPE_DEPLOY << 1;
	private static final int ULOG_MSGTYPE_BACKUP = ULOG_MSGTYPE_UNDEPLOY << 1;
	private static final int ULOG_MSGTYPE_RESTORE = ULOG_MSGTYPE_BACKUP << 1;
	
	private int m_status = ULOG_MSGTYPE_NONE;
	private int m_workSpaceNumber = 0;
	private String m_msg = "";
	
	public boolean deployed(){
		boolean deploy = (m_status&ULOG_MSGTYPE_DEPLOY)==ULOG_MSGTYPE_DEPLOY;
		boolean undeploy = (m_status&ULOG_MSGTYPE_UNDEPLOY)==ULOG_MSGTYPE_UNDEPLOY;
		boolean success = (m_status&ULOG_MSGTYPE_SUCCEED)==ULOG_MSGTYPE_SUCCEED;
		// True after a successful deploy or an unsuccessful undeploy, so 0x22 and 0x40 give true
		// while 0x42 and 0x20 give false.
		return (deploy&&success)||(undeploy&&!success);
	}
	
	public boolean isError(){
		// Each of these checks tests a single bit and ignores the rest.
		return ULOG_MSGTYPE_ERROR==(m_status&ULOG_MSGTYPE_ERROR);
	}
	
	public boolean isProcessing(){
		return ULOG_MSGTYPE_STARTED==(m_status&ULOG_MSGTYPE_STARTED);
	}
	
	public String msg() {
		return m_msg;
	}

	public void setMsg(String msg) {
		m_msg = msg;
	}

	public void setStatus(int status) {
		m_status = status;
	}

	public void setWorkSpaceNumber(int workSpaceNumber) {
		m_workSpaceNumber = workSpaceNumber;
	}

	public int status() {
		return m_status;
	}

	public int workSpaceNumber() {
		return m_workSpaceNumber;
	}

}
