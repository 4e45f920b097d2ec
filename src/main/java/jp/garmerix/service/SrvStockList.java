/*
 * Keeps the stock list as a local file of fixed-length records sorted by code, and finds records
 * by binary search. readStockList replaces the file with CSV from a SOAP call. SrvProductList
 * opens an instance and reads stock through read(Stock) while it loads products. Which file is
 * used depends on Product.ver(), so the product list file must be resolved first.
 */
package jp.garmerix.service;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Product;
import jp.garmerix.model.Stock;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

public class SrvStockList {

	/**
	 * Static, so every instance shares this one read and write buffer.
	 */
	static byte[] m_data = new byte[81];
	RandomAccessFile m_raf = null;
	private int m_nearIndex = -1;
	protected ProgressNotifyer m_notifyer = null;
	WebInfoModule m_webInfoModule;
	
	public SrvStockList(WebInfoModule webInfoModule){
		m_webInfoModule = webInfoModule;
	}
	public static boolean isExistsData(){
		if (getStockListFileObject().exists() && getStockListFileObject().length() > 100){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * The existing file is deleted only when it holds more than 100 bytes. The new data is written
	 * between open and close, and close runs even if writing throws.
	 */
	public void readStockList (int jBiz)throws Exception {
		WebServiceInfo webInfo = m_webInfoModule.webInfo();
		GarmeRixSoap biz = new GarmeRixSoap(webInfo);
		SoapMethod m = biz.getStockListMethod(jBiz);
		m.execute(m_notifyer);
		if (m.resultStatus() == 0){
			if (isExistsData()){
				getStockListFileObject().delete();
			}
			open();
			try {
				writeAllFromCsv(m.resultString());
			} finally {
				close();
			}
		}
		else{
			throw new Exception("Dest IPAddress = " + webInfo.resolvedAddress() + "\n" + m.resultString());
		}
	}
	/**
	 * Copies Product's version into Stock, so a version-2 product list pairs with StockList4.db
	 * and any other version with StockList.db.
	 */
	private static File getStockListFileObject(){
		Stock.setVersion(Product.ver());
		File f;
		if (Product.ver() == 2){
			f = new File(AndroidSDCard.BIZFOLDER + "StockList4" + ".db");
		}
		else{
			f = new File(AndroidSDCard.BIZFOLDER + "StockList" + ".db");
		}
		AndroidSDCard.mdBiz();
		return f;
	}
	/**
	 * Closing first means that calling open twice never leaves an earlier file handle behind.
	 */
	public void open() throws FileNotFoundException{
		close();
		m_raf = new RandomAccessFile(getStockListFileObject(), "rw");
	}
	public void close(){
		try {
			if (isOpend()){
				m_raf.close();
			}
			m_raf = null;
		} catch (IOException e) {	}
	}
	

	/**
	 * Splits the whole reply on commas and writes one record per Stock.fieldCount() fields. A
	 * trailing partial group is dropped, e.g. 7 fields with 3 per record give 2 records.
	 */
	private String writeAllFromCsv(String strbuf)throws Exception{
		int nFields = Stock.fieldCount();
		String fields[] = BasLib.split(strbuf, ',');
		StringBuilder fieldbuf = new StringBuilder();
		String ret = "";
		int pos = 0;
		while(pos + nFields <= fields.length){
			m_raf.write(Stock.toByteArray(m_data, fields, pos), 0, Stock.recordLength());
			fieldbuf.setLength(0);
			ret = fields[pos];
			pos += nFields;
		}
		return ret;
	}
	public int size() throws IOException{
		return (int)(m_raf.length() / Stock.recordLength());
	}
	public Stock read(int index, Stock stock) throws Exception{
		m_raf.seek(index * Stock.recordLength());
		m_raf.read(m_data);
		stock.loadFromBytes(m_data);
		return stock;
	}
	
	/**
	 * Requires ascending code order; on a miss the insertion point goes to m_nearIndex.
	 */
	private int binarySeach(Stock stock) throws Exception{

		int startpos = 0;
		int endpos = size() - 1;
		String key = stock.code();
		int pos;
		while(startpos <= endpos){
			// 中間の要素へのインデクスを求める
			pos = (startpos + endpos) / 2;
			read(pos, stock);
			int result = stock.code().compareTo(key);
			if(result == 0){
				return pos;
			}
			else if(result < 0){
				startpos = pos + 1;
			}
			else{
				endpos = pos - 1;
			}
		}
		m_nearIndex = startpos;
		return -1;
	}
	public int queryInsIndex(Stock stock){
		try {
			int ret = binarySeach(stock);
			if (ret == -1){
				ret = m_nearIndex;
			}
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}
	 /**
	  * Returns false both when the code is absent and when reading fails. On a hit, stk is filled
	  * from the record.
	  */
	 public boolean read(Stock stk){
		try {
			int j = binarySeach(stk);
			if (j != -1){
				read(j, stk);
				return true;
			}
		} catch (Exception e){
			return false;
		}
		return false;
	}
 
	public boolean isOpend(){
		return (m_raf != null);
	}
	public void setProgressNotifyer(ProgressNotifyer notifyer){
		m_notifyer = notifyer;
	}
}
