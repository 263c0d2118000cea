/*
 * Reads a PBOC/EMV card over an IsoDep link, either to return its card number or to have it sign
 * caller-supplied data. Each public method connects the shared StdTag, selects a payment directory
 * by name and then the first application it lists, and closes the tag. readICCardNum reads SFIs 1
 * to 10 into a BerHouse. GetRandomSign instead sends GET PROCESSING OPTIONS with data built by
 * buildDOL, reads the AFL records, checks the card number and one AIP bit, then runs INTERNAL
 * AUTHENTICATE. The TVR object is shared state that buildDOL writes into tag 95.
 */
package cn.com.landania.mbank.fw.nfc.client;

import android.nfc.tech.IsoDep;

import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerHouse;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerT;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.BerTLV;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.ID;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.Response;
import cn.com.landania.mbank.fw.nfc.client.ISO7816.StdTag;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 终端面向客户的API
 */
public class PBOCTerminal {
	/**
	 * Created unconnected in the constructor; every public method calls connect before its first
	 * APDU.
	 */
	private ISO7816.StdTag tag;
	/**
	 * readLog stores each whole log record response under this key rather than splitting it into
	 * primitives.
	 */
	static final short MARK_LOG = (short) 0xdfff;
	protected static final short[] TAG_GLOBAL = { (short) 0x9f79, (short) 0x9f78, (short) 0x9f77, (short) 0x9f13,
			(short) 0x9f36, (short) 0x9f51, (short) 0x9f4f };
	public TVRClass TVR = new TVRClass(); // 在这里共享TVR
	public TSIClass TSI = new TSIClass();	// 共享TSI
	public final String TerminalType = "14";
	public TerminalAbilityClass TerminalAbility = new TerminalAbilityClass();
	public class TSIClass {
		private byte [] data = new byte [2];
		/**
		 * Both indexes are 1-based and are decremented before use, so i must be 1 or 2; any other
		 * value throws ArrayIndexOutOfBoundsException.
		 */
		public void setBit(boolean v, int i, int j) {
			data[i - 1] = NFCUtils.setBit(data[i - 1], v, j - 1);
		}
		public boolean getBit(int i, int j) {
			return NFCUtils.testBit(data[i - 1], j - 1);
		}
		public byte[] getData(){
			return data;
		}
	};
	public class TVRClass {
		/**
		 * Five bytes, addressed like TSIClass with i from 1 to 5; buildDOL sends these bytes
		 * whenever the card's PDOL asks for tag 95.
		 */
		private byte [] data = new byte [5];
		public void setBit(boolean v, int i, int j) {
			data[i - 1] = NFCUtils.setBit(data[i - 1], v,  j - 1);
		}
		public boolean getBit(int i, int j) {
			return NFCUtils.testBit(data[i - 1], j - 1);
		}
		public byte[] getData(){
			return data;
		}
	}	
	public class TerminalAbilityClass {
		public byte [] data = {(byte) 0xE0, (byte) 0xE9, (byte) 0xC0};
	}

	
	public PBOCTerminal(IsoDep tech) {
		this.tag = new StdTag(tech);
	}
	
	

	/**
	 * 读ＩＣ卡卡号，客户只需要调一次这个接口！！！	
	 */
	public ICCardNumResult readICCardNum(){
		// Null pointer and IO failures become codes 103 and 104 rather than being thrown.
		ICCardNumResult res = new ICCardNumResult();
		BerHouse tlvs;
		try{
			tag.connect();
			//选择支付系统目录
			ArrayList<ID> ids = findAIDs("2PAY.SYS.DDF01"); 	
			if(ids.size() <=0){
				tag.close();
				res.setErrorCode(101);
				res.setErrMsg("您使用的卡片可能不是银联IC卡");
				return res;
			}
			//选择应用
			Response rsp = tag.selectByName(ids.get(0).getBytes());
			
			if(!rsp.isOkey()){
				tag.close();
				res.setErrorCode(102);
				res.setErrMsg("IC卡交互失败：应用选择返回"+rsp.getSw12String());
				return res;
			}		
			//读取记录
			tlvs = new BerHouse();
			collectTLVFromRecords(tag, tlvs, false);
			tag.close();			
			//封装卡号数据 返回
			res.setCardNumfromTlvs(tlvs);
		}catch(NullPointerException e){
			res.setErrorCode(103);
			res.setErrMsg("IC卡交互失败：空指针"+e.getMessage());
		}catch (IOException e) {
			res.setErrorCode(104);
			res.setErrMsg("IC卡交互失败：未知异常"+e.getMessage());
		}finally{
			// 出错或卡片离开时也放开卡片
			try{
				// Runs after every return path, so the tag may already be closed; an IOException
				// here is swallowed.
				tag.close();
			}catch(IOException e){
				// 卡片已离开, 无需再放开
			}
		}
		return res;
	}
	
	/**
	 * DataForSign is a hex string that serves both as the 9F37 value in the PDOL data and as the
	 * INTERNAL AUTHENTICATE input. Unlike readICCardNum, IO failures are thrown to the caller.
	 */
	public ICSignResult GetRandomSign(String DataForSign,ArrayList<String> CardNumList) throws IOException{ 
		ICSignResult res = new ICSignResult();		
		if(DataForSign==null||CardNumList==null){
			res.setErrorCode(105);
			res.setErrMsg("参数错误");
			return res;	
		}

		tag.connect();
		//选择PSE
		ArrayList<ID> ids = findAIDs("1PAY.SYS.DDF01"); 
		if(ids.size() <=0){
			tag.close();
			res.setErrorCode(106);
			res.setErrMsg("您使用的卡片可能不是银联IC卡");
			return res;
		}	
		//选择应用
		Response rsp = tag.selectByName(ids.get(0).getBytes());	
		if(!rsp.isOkey()){
			tag.close();
			res.setErrorCode(107);
			res.setErrMsg("IC卡交互：选择应用失败");
			return res;
		}	
		// The RID is the first five bytes of the AID.
		res.setRID(NFCUtils.toHexString(ids.get(0).getBytes(0, 5)));//返回RID
		//GPO
		BerHouse tlvs = new BerHouse();
		// The SELECT response is parsed only so that the card's PDOL (9F38) can be looked up.
		BerTLV.extractPrimitives(tlvs, rsp);
		// 卡片没有 PDOL 时 buildDOL 只给出 83 00
		byte[] PDOL = tlvs.GetValue((short) 0x9f38);
		byte[] PDOLdata = buildDOL(PDOL, true,NFCUtils.hexStringToBytes(DataForSign));	
		rsp = tag.getProcessingOptions(PDOLdata);
		if(!rsp.isOkey()){
			tag.close();
			res.setErrorCode(108);
			res.setErrMsg("IC卡交互：GPO失败"+rsp.getSw12String());
			return res;
		}
		
		//AIP
		BerTLV tlv = BerTLV.read(rsp.getBytes(), 0);
		if(!tlv.t.match((byte) 0x80)){
			tag.close();
			res.setErrorCode(108);
			res.setErrMsg("IC卡交互：GPO失败"+rsp.getSw12String());
			return res;
		}		
		res.setAIP(NFCUtils.toHexString(tlv.v.getBytes(0,2)));
		
		
		//AFL
		byte[] afl = tlv.v.getBytes(2, tlv.v.size() - 2);		
		//读记录收集静态数据
		byte[] staticDataBytes = collectTLVFromAFL(afl, tag, tlvs, false);
		res.setStaticData(NFCUtils.toHexString(staticDataBytes));
		// getCardNo below reads the number that this call takes from the collected TLVs.
		res.setAllFromTlvs(tlvs);
		
		//验证收集到的卡号是否在传入的卡号列表中
		if( !NFCUtils.isHave(CardNumList, res.getCardNo())) {
			tag.close();
			res.setErrorCode(109);
			res.setErrMsg("该银行卡非交易使用的银行卡");
			return res;
		}
				
		
		//DDA 
		byte[] AIPBITS = NFCUtils.hexStringToBytes(res.getAIP());
		//AIP中DDA位无效则不支持该卡片
		if(!NFCUtils.testBit(AIPBITS[0], 5)){
			tag.close();
			res.setErrorCode(111);
			res.setErrMsg("IC卡交互：不支持该卡片");
			return res;	
		}
				
		//内部认证
		rsp = tag.InternalAuthenticate(NFCUtils.hexStringToBytes(DataForSign));
		if(!rsp.isOkey()){
			tag.close();
			res.setErrorCode(110);
			res.setErrMsg("IC卡交互："+rsp.getSw12String());
			return res;	
		}
		// The signature is taken as the value of the response's outer TLV.
		tlv = BerTLV.read(rsp);
		res.setSignRsp(NFCUtils.toHexString(tlv.v.getBytes()));		
		tag.close();
		res.setDataForSign(DataForSign);
		res.setSuccess(true);
		return res;	
	}
	
	private ArrayList<ID> findAIDs(String PSE) throws IOException {
		BerHouse topTLVs = new BerHouse();
		Response rsp;
		ArrayList<ID> ids;
		// The directory name goes to the card as its raw characters.
		rsp = tag.selectByName(PSE.getBytes());
		if (rsp.isOkey()) {
			BerTLV.extractPrimitives(topTLVs, rsp);
			ids = getApplicationIds(tag, topTLVs);
		} else {
			tag.close();
			ids = new ArrayList<ID>(); 
		}
		return ids;
	}
    /**
     * If the directory answer carries a one-byte SFI, records 1, 2 and so on are read until the
     * status word is not OK, and their TLVs are merged into topTLVs. Every AID-class tag then
     * becomes an ID, in the order findAll returns them.
     */
    private ArrayList<ID> getApplicationIds(StdTag tag, BerHouse topTLVs) throws IOException {
        ArrayList<ID> ret = new ArrayList<ID>();
        ArrayList<BerTLV> aids = null; 
        
        BerTLV sfi;
        sfi = topTLVs.findFirst(BerT.CLASS_SFI);
        if (sfi != null && sfi.length() == 1) 
        {
            int SFI = sfi.v.toInt();
			for (int p = 1;; p++) {
				Response r = tag.readRecord(SFI, p);
				if (!r.isOkey())
					break;
				else
					BerTLV.extractPrimitives(topTLVs, r);
			}
        }
        {
        	aids = topTLVs.findAll(BerT.CLASS_AID);
			if (aids != null) {
				for (BerTLV aid : aids) {
					ret.add(new ID(aid.v.getBytes()));
				}
			} else
				return ret;
		}
		return ret;
	}
    /**
     * Each 4-byte AFL entry holds the SFI byte, the first record, the last record and the count of
     * leading records used for authentication. For example, the entry 08 01 03 02 reads records 1
     * to 3, and only records 1 and 2 add their value bytes to the static data. An AFL whose length
     * is not a multiple of 4 returns null without reading anything.
     */
    private byte[] collectTLVFromAFL(byte[] AFL, StdTag tag, BerHouse tlvs, boolean readlog) throws IOException  
    { 
        byte[] staticDataBytes = null;
		if (AFL.length % 4 == 0) {
			for (int i = 0; i < AFL.length; i = i + 4) {
				Response r = null;
				byte[] t = null;
				for (int j = AFL[i + 1]; j <= AFL[i + 2]; j++) {
					if ((r = tag.readRecordFromAFL(AFL[i], j)).isOkey()) {
						if ((j - AFL[i + 1]) < AFL[i + 3]) {
							t = BerTLV.read(r).v.getBytes();
							staticDataBytes = NFCUtils.byteMerger(
									staticDataBytes, t);
						}						
						BerTLV.extractPrimitives(tlvs, r);
					}
				}
			}
        	if(readlog)
        	{
        		readLog(tag, tlvs);
        	}
        	return staticDataBytes;	
		} else {
			return null;
		}
	}
    /**
     * A two-byte 9F4D log entry gives the SFI in its first byte, and only that SFI is read;
     * otherwise SFIs 11 to 31 are probed in turn. The scan stops at the first SFI whose record 1
     * reads OK.
     */
    private void readLog(StdTag tag, BerHouse tlvs) throws IOException
    {
        int start, end;
        BerTLV sfi = tlvs.findFirst((short) 0x9f4d);
        if(sfi != null && sfi.length() == 2){
        	end = (int)sfi.v.getBytes()[0] & 0xff;
        	start = end;
        }
        else
        {
        	start = 11;
        	end = 31;
        }

        for (int i = start; i <= end; i++) {
			Response r = tag.readRecord(i, 1);
			boolean findOne = r.isOkey();
			// Each record is stored one pass after it is read, so records 1 to 9 are stored;
			// record 10 is read but the loop breaks before storing it.
			for (int p = 2; r.isOkey(); p++) {
				if (p > 10) {
					break;
				}
				tlvs.add(MARK_LOG, r);
				r = tag.readRecord(i, p);
			}
			if (findOne) {
				break;
			}
		}
    }
	private void collectTLVFromRecords(StdTag tag, BerHouse tlvs, boolean readlog) throws IOException
	{
		// The same read-ahead pattern as readLog extracts records 1 to 9 from each SFI 1 to 10,
		// and stops early at an SFI as soon as a read fails.
		for (int i = 1;i <= 10;i++) {
			Response r = tag.readRecord(i, 1);
			for (int p = 2; r.isOkey(); p++) {
				if (p > 10) {
					break;
				}
				BerTLV.extractPrimitives(tlvs, r);
				r = tag.readRecord(i, p);
			}
		}
		if(readlog)
		{
			readLog(tag, tlvs);
		}
	}
	/**
	 * Writes exactly len bytes: the leading bytes of val, then zero padding. For example, len 3
	 * with 01 56 gives 01 56 00, and len 1 gives 01; a null or empty val gives all zeros.
	 */
	private void buildOL(ByteBuffer out, int len, byte... val)
    {
        int n = Math.min(val != null ? val.length : 0, len);
        int i = 0;
        for (; i < n; out.put(val[i++])) ;
        for (; i < len; i++) out.put((byte) 0x00);
    }
	/**
	 * Each requested tag gets a fixed value padded or cut to its length. For a PDOL of 9F66 04
	 * 9F37 04 this returns 83 08 48 00 00 00 followed by four bytes of random. The buffer holds 64
	 * bytes, and any exception during the build leaves only the two header bytes.
	 */
	private byte[] buildDOL(byte[] dol, boolean isPDOL, byte[] random)
    {
        ByteBuffer buff = ByteBuffer.allocate(64);
        if (isPDOL) buff.put((byte) 0x83).put((byte) 0);

        try
        {
            ArrayList<BerTLV> list = BerTLV.extractOptionList(dol);
            for (BerTLV tlv : list)
            {
            	int tag = tlv.t.toInt();
            	int len = tlv.l.toInt();
            	switch(tag)
            	{
            	case 0x8A:
                   buildOL(buff, len, (byte) 0x30, (byte) 0x30);
            		break;
            	case 0x95://TVR
                    buildOL(buff, len, TVR.getData());
                    break;
            	case 0x5f2a:
            //		getCurrencyCodeBytes
            		buildOL(buff, len, (byte)0x01, (byte)0x56);
            		break;
            	case 0x9c:
            		buildOL(buff, len);
            		break;
            	case 0x9f02:
            //		getAmountAuthorizedBytes
            		buildOL(buff, len);
            		break;
            	case 0x9f03:
            //		getAmountOtherBytes
            		buildOL(buff, len);
            		break;
            	case 0x9f1a:
            //	getTerminalCountryCodeBytes
            		buildOL(buff, len, (byte)0x01, (byte)0x56);
            		break;
            	case 0x9f66:
            		buildOL(buff, len, (byte)0x48);
            		break;
            	case 0x9f37:
            		buildOL(buff,len, random);
            		break;
            	case 0x9f7a:
            		buildOL(buff, len, (byte)0x00);
            		break;
            	default:
            		buildOL(buff, len);
            		break;
            		
            	}
            }
            // The absolute put patches the length byte after 83 and leaves the position unchanged.
            if (isPDOL) buff.put((byte) 1, (byte) (buff.position() - 2));
        }
        catch (Exception e)
        {
            ((Buffer) buff).position(2);
        }
        // Only the bytes written so far are returned.
        return Arrays.copyOfRange(buff.array(), 0, buff.position());
    }
	
}
