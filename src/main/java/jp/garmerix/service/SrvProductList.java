/*
 * Keeps a local copy of the product master as a file of fixed-length records sorted by product
 * code, and looks products up in it by binary search. cacheProductItems rebuilds the file page by
 * page from a SOAP service into a temp file, then swaps it in. Each product read can also pull
 * quantity and cost from the stock list that SrvStockList holds. That stock list picks its file by
 * the version that getProductListFileObject sets. Call open before any read or search, and close
 * afterwards.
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
import jp.garmerix.model.Corp;
import jp.garmerix.model.Product;
import jp.garmerix.model.Products;
import jp.garmerix.model.Stock;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.WebInfoModule;

public class SrvProductList {
	
	public static final String FILENAME_P2 = "products2";
	public static final String FILENAME_P3 = "products3";
	public static final String FILENAME_P4 = "products4";
	private static final String FILENAME_TEMP = "products.tmp";
	
	/**
	 * Open product file; it holds Product.recordLength() bytes per record, so record i starts at i
	 * times that length.
	 */
	RandomAccessFile m_raf;

	/**
	 * Insertion point left by the last binarySeach miss; only meaningful right after a search that
	 * returned -1.
	 */
	private int m_nearIndex = -1;
	protected ProgressNotifyer m_notifyer = null;
	boolean m_tmpMode = false;
	private SrvStockList m_srvStock = null;
	/**
	 * Reusable record buffer shared by every read and write on this instance.
	 */
	private byte[] m_data = new byte[244];
	private boolean m_noResolveStock = false;
	
	WebInfoModule m_webInfoModule;
	
	public SrvProductList(WebInfoModule webInfoModule){
		m_webInfoModule = webInfoModule;
		m_srvStock = new SrvStockList(m_webInfoModule);
	}
	
	/**
	 * A file of 100 bytes or less counts as no data.
	 */
	public static boolean isExistsData(boolean onlyVer2){
		File f = getProductListFileObject(false, onlyVer2);
		if (f.exists() && f.length() > 100){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Besides choosing the file, this sets Product's version as a side effect: 2 when products4
	 * exists, or when onlyVer2 or tmpMode asks for the new format; 1 when it falls back to
	 * products3.
	 */
	private static File getProductListFileObject(boolean tmpMode, boolean onlyVer2){
		AndroidSDCard.mdBiz();
		File f;
		Product.setVersion(2);
		f = new File(AndroidSDCard.BIZFOLDER + FILENAME_P4);
		if (f.exists()){
			Product.setVersion(2);
		}
		else {
			if (onlyVer2 || tmpMode){
				// 新規の可能性あり
			}
			else{
				f = new File(AndroidSDCard.BIZFOLDER + FILENAME_P3);
				Product.setVersion(1);
			}
		}
		if (tmpMode){
			return new File(AndroidSDCard.BIZFOLDER + FILENAME_TEMP);
		}
		else{
			return f;
		}
	}
	/**
	 * The delete removes products4 if it exists, otherwise products3. The rename target is always
	 * products4, because onlyVer2 forces that path.
	 */
	public void replaceTmepToProduction(){
		getProductListFileObject(false, false).delete();
		getProductListFileObject(true, false).renameTo(getProductListFileObject(false, true));
	}
	public void open(boolean onlyVer2) throws FileNotFoundException{
		m_raf = new RandomAccessFile(getProductListFileObject(m_tmpMode, onlyVer2), "rw");
		m_srvStock.open();
	}
	public void close(){
		try {
			m_raf.close();
			m_srvStock.close();
		} catch (IOException e) {	}
	}
	

	/**
	 * Skipped when m_noResolveStock is set; otherwise a product with no stock record keeps its own
	 * quantity and cost.
	 */
	private void readStock(Product prod){
		if (!m_noResolveStock){
			Stock stk = new Stock();
			stk.setCode(prod.code());
			if (m_srvStock.read(stk)){
				prod.setStockQty(stk.qty(0));
				if (Corp.instance().costUseStock()){
					//stk.m_lastPurchaceCostでcostを上書きさせる
					prod.setCostType((short)1);
					prod.setCost(stk.lastPurchaseCost());
				}
			}
		}
	}
	/**
	 * Consumes the CSV Product.fieldCount() fields at a time and writes one record per group at
	 * the current file position. Returns the first field of the last record, or "" for empty
	 * input.
	 */
	private String writeAllFromCsv(String csv)throws Exception{
		int nFields = Product.fieldCount();
		String fields[] = new String[nFields];
		StringBuilder fieldbuf = new StringBuilder();
		int n = 0;
		CsvRecord csvRec = new CsvRecord(csv);
		String ret = "";
		while(csvRec.getNext(fieldbuf)){
			fields[n++] = fieldbuf.toString();
			while(n < nFields){
				csvRec.getNext(fieldbuf);
				fields[n++] = fieldbuf.toString();
			}
			m_raf.write(Product.toByteArray(m_data, fields, 0), 0, Product.recordLength());
			ret = fields[0];
			n = 0;
		}
		return ret;
	}
	public int size() throws IOException{
		return (int)(m_raf.length() / Product.recordLength());
	}
	public Product read(int index, Product prod) throws Exception{
		m_raf.seek(index * Product.recordLength());
		m_raf.read(m_data);
		prod.loadFromBytes(m_data);
		readStock(prod);
		return prod;
	}
	
	/**
	 * Works only on records in ascending code order. prod doubles as the read buffer, so the key
	 * is saved first and prod holds the last probed record afterwards. Example: codes A, C, E and
	 * key D probe C, then E, and end with m_nearIndex 2.
	 */
	private int binarySeach(Product prod) throws Exception{

		int startpos = 0;
		int endpos = size() - 1;
		String key = prod.code();
		int pos;
		while(startpos <= endpos){
			// 中間の要素へのインデクスを求める
			pos = (startpos + endpos) / 2;
			read(pos, prod);
			int result = prod.code().compareTo(key);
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
	/**
	 * Returns the matching index, or the slot where the code would be inserted. Returns -1 if
	 * reading fails.
	 */
	public int queryInsIndex(Product prod){
		try {
			int ret = binarySeach(prod);
			if (ret == -1){
				ret = m_nearIndex;
			}
			return ret;
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * With followSede, a record whose sede names another code is replaced by that code's record.
	 * If the target is missing, the lookup falls back once to the previous code. In saikenMode a
	 * record with life 2 is returned as is. The limit of 10 hops ends any chain that loops.
	 */
	public boolean read(Product prod, boolean followSede, boolean saikenMode){
		// 論理削除された商品T_WS***MSTITEマスタの時の処理
		String prevCode = "";
		try {
			for (int i = 0; i < 10; i++){
				int j = binarySeach(prod);
				if (j == -1){
					if (followSede){
						if (!prevCode.equals("")){
							prod.setCode(prevCode);
							followSede = false;
							continue;
						}
					}		
					return false;
				}
				else{
					read(j, prod);
					if (followSede){
						if (saikenMode){
							if (prod.life() == 2){
								readStock(prod);
								return true;
							}
						}
						if (prod.sede().equals("") || prod.sede().equals(prod.code())){
							//そのまま使う
						}
						else{
							prevCode = prod.code();
							prod.setCode(prod.sede());
							continue;
						}
					}
					readStock(prod);
					return true;
				}
			}
		} catch (Exception e){ }
		return false;
	}

	/**
	 * Lists up to nItems consecutive records starting at the first code not less than prodCode.
	 * The count is cut down to the records that remain, e.g. size 10, start 8 and nItems 5 give 2.
	 */
	public void readItems(String prodCode, int nItems, Products prods){
		Product prod = new Product();
		prod.setCode(prodCode);
		int startPos;
		try {
			startPos = queryInsIndex(prod);
			if (size() - startPos < nItems){
				nItems = size() - startPos;
			}
			for (int i = 0; i < nItems; i++){
				Product prod2 = new Product();
				read(startPos + i, prod2);
				readStock(prod2);
				prods.add(prod2);
			}
		} catch (Exception e) {	}

	}
	private void delete(){
		getProductListFileObject(m_tmpMode, false).delete();
	}
	/**
	 * m_notifyer is dereferenced on every page, so setProgressNotifyer must be called first. On
	 * failure the production file is left untouched and the exception is rethrown.
	 */
	public void cacheProductItems() throws Exception{
		String nextProdCode = new String();

		WebServiceInfo webInfo = m_webInfoModule.webInfo();
		setTempFileMode(true);
		delete();
		open(true);
		try{
			GarmeRixSoap biz = new GarmeRixSoap(webInfo);
			SoapMethod m = biz.getProductListMethod();

			final int RECMAX_EXP = 5000;
			// Progress total is a guess that doubles whenever the count reaches it, e.g. 100000
			// becomes 200000 once 100000 records have arrived.
			int expRecCount = 100000; 
			int n = 0;
			forLoop:for (;;){
				// 前回取得した最後のコードの次から取得する
				m.param(1).setValue(nextProdCode);
				m.param(3).setValue(Integer.toString(RECMAX_EXP));
				
				m.run();
				if (m.resultStatus() == 0){
					nextProdCode = writeAllFromCsv(m.resultString());
					// The appended space makes the next page start after the last code received
					// rather than at it.
					nextProdCode += " ";
					// After run, param 3 holds the number of records actually returned, which also
					// decides whether another page is requested.
					n += BasLib.toInt(m.param(3).value());
					if (n >= expRecCount){
						expRecCount *= 2; 
					}
					m_notifyer.notify(expRecCount, n, "");
					if (BasLib.toInt(m.param(3).value()) == RECMAX_EXP){	//取得数が要求数と同じなら次のページがあるかも？
						continue forLoop;	
					}
					else{
						break forLoop;
					}
				}
				else{
					throw new Exception("Dest IPAddress = " + webInfo.resolvedAddress() + "\n" + m.resultString());
				}
			}
			close();
			// Closing must come before the swap so the temp file is complete when it is renamed.
			replaceTmepToProduction();
			setTempFileMode(false);
		} catch (Exception e) {
			close();
			setTempFileMode(false);
			throw e;
		}
		return;
	}
	public boolean noResolveStock() {
		return m_noResolveStock;
	}
	public void setNoResolveStock(boolean noResolveStock) {
		m_noResolveStock = noResolveStock;
	}
	public void setProgressNotifyer(ProgressNotifyer notifyer){
		m_notifyer = notifyer;
	}
	public void setTempFileMode(boolean on){
		m_tmpMode = on;
	}
	public SrvStockList srvStockList(){
		return m_srvStock;
	}
}
