/*
 * Builds ISO 7816 APDUs, sends them over an IsoDep tag and parses the BER-TLV data in the replies.
 * StdTag turns commands into bytes and follows the card's 6Cxx and 61xx status words, so callers
 * get one complete Response. Response splits off the two status bytes. BerTLV.read and
 * extractPrimitives walk the reply data, opening constructed tags and collecting primitive ones
 * into a BerHouse that callers search by tag. connect must be called before any command.
 */
package cn.com.landania.mbank.fw.nfc.client;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * ISO7816 APDU 与 BER-TLV 数据
 */
public class ISO7816 {

	/**
	 * 字节串
	 */
	public static class ID {
		protected final byte[] data;

		public ID(byte[] bytes) {
			// A null array becomes an empty one, so size and toInt give 0 instead of failing.
			data = bytes == null ? new byte[0] : bytes;
		}

		public byte[] getBytes() {
			return data;
		}

		public byte[] getBytes(int off, int len) {
			// copyOfRange pads with zero bytes when off + len runs past the end, and throws when
			// off itself is past the end.
			return Arrays.copyOfRange(data, off, off + len);
		}

		public int size() {
			return data.length;
		}

		/**
		 * 大端整数
		 */
		public int toInt() {
			int ret = 0;
			for (byte b : data) {
				// Example: the bytes 9F 38 give 0x9F38. With more than four bytes, the first ones
				// are shifted out of the int.
				ret = (ret << 8) | (b & 0xFF);
			}
			return ret;
		}
	}

	/**
	 * 卡片应答: 数据 + SW1 SW2
	 */
	public static class Response {
		private final byte[] data;

		public Response(byte[] bytes) {
			data = bytes == null ? new byte[0] : bytes;
		}

		public int getSw12() {
			if (data.length < 2) {
				// Fewer than two bytes carry no status word, so the result is 0 and isOkey is
				// false.
				return 0;
			}
			// Example: a reply ending in 90 00 gives 0x9000.
			return ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
		}

		public boolean isOkey() {
			return getSw12() == 0x9000;
		}

		public String getSw12String() {
			return String.format("%04X", getSw12());
		}

		/**
		 * 不含 SW 的数据
		 */
		public byte[] getBytes() {
			// Returns a copy without the last two bytes; a reply of only 90 00 gives an empty
			// array.
			return data.length < 2 ? new byte[0] : Arrays.copyOf(data, data.length - 2);
		}
	}

	/**
	 * 标签, 1 字节标签为 0x00XX
	 */
	public static class BerT extends ID {
		public static final short CLASS_SFI = 0x88;
		public static final short CLASS_AID = 0x4F;

		public BerT(byte[] bytes) {
			super(bytes);
		}

		public boolean match(byte b) {
			// Only a one-byte tag can match a single byte.
			return data.length == 1 && data[0] == b;
		}

		public boolean match(short tag) {
			// Compares the big-endian value: 0x9F38 matches the bytes 9F 38, and 0x0050 matches
			// the single byte 50. The mask stops a negative short from sign-extending.
			return toInt() == (tag & 0xFFFF);
		}

		/**
		 * 复合标签(第一字节 bit6)
		 */
		public boolean isConstructed() {
			// Example: 6F has 0x20 set and is opened by extractPrimitives, while 50 has it clear
			// and is stored as a value.
			return data.length > 0 && (data[0] & 0x20) != 0;
		}

		static BerT read(byte[] buf, int off) {
			// Example: in 9F 38, the low five bits of 9F are all 1, so the loop reads 38, stops
			// because its top bit is clear, and the tag is two bytes; 5A alone is a one-byte tag.
			// Reading past buf throws ArrayIndexOutOfBoundsException, which BerTLV.read turns into
			// null.
			int end = off + 1;
			// 低5位全1时后续字节续接, 直到 bit8 为0
			if ((buf[off] & 0x1F) == 0x1F) {
				while ((buf[end++] & 0x80) != 0) ;
			}
			return new BerT(Arrays.copyOfRange(buf, off, end));
		}
	}

	/**
	 * 长度, 保存编码字节
	 */
	public static class BerL extends ID {
		private final int len;

		BerL(byte[] bytes, int len) {
			super(bytes);
			this.len = len;
		}

		@Override
		public int toInt() {
			return len;
		}

		static BerL read(byte[] buf, int off) throws IOException {
			// Short form: a byte below 0x80 is the length itself.
			int b = buf[off] & 0xFF;
			if (b < 0x80) {
				return new BerL(new byte[] { buf[off] }, b);
			}
			// Long form: the low seven bits count the length bytes that follow, and 0 or more than
			// 3 is rejected. Example: 82 01 05 gives n = 2 and a length of 0x0105 = 261, encoded
			// in three bytes.
			int n = b & 0x7F;
			if (n == 0 || n > 3) {
				throw new IOException("BER length not supported: " + Integer.toHexString(b));
			}
			int len = 0;
			for (int i = 1; i <= n; i++) {
				len = (len << 8) | (buf[off + i] & 0xFF);
			}
			return new BerL(Arrays.copyOfRange(buf, off, off + 1 + n), len);
		}
	}

	public static class BerV extends ID {
		public BerV(byte[] bytes) {
			super(bytes);
		}
	}

	public static class BerTLV {
		public final BerT t;
		public final BerL l;
		public final BerV v;

		public BerTLV(BerT t, BerL l, BerV v) {
			this.t = t;
			this.l = l;
			this.v = v;
		}

		/**
		 * 值的长度
		 */
		public int length() {
			// Counts the bytes actually held. For DOL entries from extractOptionList this is 0,
			// while l still carries the stated length.
			return v.size();
		}

		/**
		 * 编码后的总长度
		 */
		public int size() {
			// Used to step over a whole TLV. For entries made by BerHouse.add(short, Response),
			// the length part counts as 0.
			return t.size() + l.size() + v.size();
		}

		public static BerTLV read(byte[] buf, int off) {
			try {
				BerT t = BerT.read(buf, off);
				BerL l = BerL.read(buf, off + t.size());
				int vOff = off + t.size() + l.size();
				// A length that runs past the buffer gives null instead of a shortened value.
				if (vOff + l.toInt() > buf.length) {
					return null;
				}
				return new BerTLV(t, l, new BerV(Arrays.copyOfRange(buf, vOff, vOff + l.toInt())));
			} catch (IOException e) {
				return null;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}

		public static BerTLV read(Response r) {
			// Reads the first TLV of the reply data, which no longer includes the status word.
			return read(r.getBytes(), 0);
		}

		/**
		 * 把应答中的基本 TLV 逐层展开存入 house (复合模板如 6F/A5/BF0C/61/70/77 递归)
		 */
		public static void extractPrimitives(BerHouse house, Response r) {
			extractPrimitives(house, r.getBytes());
		}

		static void extractPrimitives(BerHouse house, byte[] buf) {
			int off = 0;
			while (off < buf.length) {
				// 00/FF 为填充字节
				if (buf[off] == 0x00 || buf[off] == (byte) 0xFF) {
					off++;
					continue;
				}
				// A TLV that cannot be read ends the walk; entries found before it stay in house.
				BerTLV tlv = read(buf, off);
				if (tlv == null) {
					return;
				}
				if (tlv.t.isConstructed()) {
					// Constructed tags are opened in place, and only their primitives are stored;
					// the template tag itself is never added.
					extractPrimitives(house, tlv.v.getBytes());
				} else {
					house.add(tlv);
				}
				// Steps past tag, length and value together, so a constructed TLV's contents are
				// not read again at this level.
				off += tlv.size();
			}
		}

		/**
		 * 解析 DOL: 只有标签和长度, 没有值
		 */
		public static ArrayList<BerTLV> extractOptionList(byte[] dol) throws IOException {
			ArrayList<BerTLV> ret = new ArrayList<BerTLV>();
			int off = 0;
			// A null or empty DOL gives an empty list. Example: 9F 02 06 9F 1A 02 yields two
			// entries, with lengths 6 and 2 and empty values.
			while (dol != null && off < dol.length) {
				BerT t = BerT.read(dol, off);
				off += t.size();
				BerL l = BerL.read(dol, off);
				off += l.size();
				ret.add(new BerTLV(t, l, new BerV(null)));
			}
			return ret;
		}
	}

	/**
	 * 收集到的 TLV
	 */
	public static class BerHouse {
		private final ArrayList<BerTLV> tlvs = new ArrayList<BerTLV>();

		public void add(BerTLV tlv) {
			tlvs.add(tlv);
		}

		/**
		 * 整条记录以给定标签保存(如交易日志)
		 */
		public void add(short tag, Response r) {
			byte[] v = r.getBytes();
			// A tag above 0xFF is stored as two bytes, high byte first, so findFirst matches it by
			// the same value.
			byte[] t = (tag & 0xFF00) == 0 ? new byte[] { (byte) tag }
					: new byte[] { (byte) (tag >> 8), (byte) tag };
			// The length has no encoded bytes, so size() counts only the tag and the value here.
			tlvs.add(new BerTLV(new BerT(t), new BerL(new byte[0], v.length), new BerV(v)));
		}

		public BerTLV findFirst(short tag) {
			for (BerTLV tlv : tlvs) {
				// Entries keep the order in which they were added, so the first match is the
				// earliest one stored.
				if (tlv.t.match(tag)) {
					return tlv;
				}
			}
			return null;
		}

		public ArrayList<BerTLV> findAll(short tag) {
			ArrayList<BerTLV> ret = new ArrayList<BerTLV>();
			for (BerTLV tlv : tlvs) {
				if (tlv.t.match(tag)) {
					ret.add(tlv);
				}
			}
			return ret;
		}

		public byte[] GetValue(short tag) {
			BerTLV tlv = findFirst(tag);
			// Gives null when no TLV has the tag; an entry with an empty value gives an empty
			// array instead.
			return tlv == null ? null : tlv.v.getBytes();
		}
	}

	/**
	 * IsoDep 上的标准命令
	 */
	public static class StdTag {
		private final IsoDep nfcTag;

		public StdTag(IsoDep tag) {
			nfcTag = tag;
		}

		public void connect() throws IOException {
			// Connects only when not yet connected, so a second call does nothing.
			if (!nfcTag.isConnected()) {
				nfcTag.connect();
			}
		}

		public void close() throws IOException {
			nfcTag.close();
		}

		/**
		 * 61xx 取剩余数据, 6Cxx 按卡片给出的 Le 重发
		 */
		public Response transceive(byte[] cmd) throws IOException {
			byte[] rsp = nfcTag.transceive(cmd);
			Response r = new Response(rsp);
			int sw1 = r.getSw12() >> 8;
			// With 6Cxx, the card gives the right Le in SW2, and the command is resent with its
			// last byte replaced by that value. Example: 6C 1A resends with Le = 1A.
			if (sw1 == 0x6C) {
				byte[] again = Arrays.copyOf(cmd, cmd.length);
				again[again.length - 1] = (byte) r.getSw12();
				r = new Response(nfcTag.transceive(again));
			}
			int sw = r.getSw12();
			// Without 61xx, the reply is returned as it is.
			if ((sw >> 8) != 0x61) {
				return r;
			}
			byte[] data = r.getBytes();
			while ((sw >> 8) == 0x61) {
				// With 61xx, GET RESPONSE (00 C0 00 00 with Le = SW2) is sent until the status is
				// no longer 61, and each piece's data is appended.
				Response more = new Response(nfcTag.transceive(new byte[] { 0x00, (byte) 0xC0, 0x00, 0x00, (byte) sw }));
				data = NFCUtils.byteMerger(data, more.getBytes());
				sw = more.getSw12();
			}
			// The final status word is put back after the joined data, so callers see one reply
			// carrying the last piece's status.
			return new Response(NFCUtils.byteMerger(data, new byte[] { (byte) (sw >> 8), (byte) sw }));
		}

		private Response command(int cla, int ins, int p1, int p2, byte[] data) throws IOException {
			// Example: a select with a 7-byte name gives 00 A4 04 00 07, the name, then 00, which
			// is 13 bytes; with no data the command is five bytes, CLA INS P1 P2 00.
			int lc = data == null ? 0 : data.length;
			byte[] cmd = new byte[lc == 0 ? 5 : 6 + lc];
			cmd[0] = (byte) cla;
			cmd[1] = (byte) ins;
			cmd[2] = (byte) p1;
			cmd[3] = (byte) p2;
			if (lc > 0) {
				cmd[4] = (byte) lc;
				System.arraycopy(data, 0, cmd, 5, lc);
			}
			// 最后一字节为 Le = 00
			return transceive(cmd);
		}

		public Response selectByName(byte[] name) throws IOException {
			return command(0x00, 0xA4, 0x04, 0x00, name);
		}

		public Response readRecord(int sfi, int rec) throws IOException {
			// P2 puts the SFI in the top five bits and 4 in the low three, meaning P1 is a record
			// number. Example: SFI 1 and record 2 give P1 = 02 and P2 = 0C.
			return command(0x00, 0xB2, rec, (sfi << 3) | 4, null);
		}

		/**
		 * AFL 中的 SFI 字节已左移 3 位
		 */
		public Response readRecordFromAFL(byte aflSfi, int rec) throws IOException {
			// The mask clears the AFL byte's low three bits before adding 4. For example, 0x08
			// gives P2 = 0x0C, the same as readRecord with SFI 1.
			return command(0x00, 0xB2, rec, (aflSfi & 0xF8) | 4, null);
		}

		/**
		 * data 已以 83 L 开头
		 */
		public Response getProcessingOptions(byte[] data) throws IOException {
			// Sent with CLA 80; data goes in unchanged.
			return command(0x80, 0xA8, 0x00, 0x00, data);
		}

		public Response InternalAuthenticate(byte[] data) throws IOException {
			return command(0x00, 0x88, 0x00, 0x00, data);
		}
	}
}
