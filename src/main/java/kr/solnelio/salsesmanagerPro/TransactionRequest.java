package kr.solnelio.salsesmanagerPro;

import welbenia.SerialNumberStore;

/**
 * One card or cash-receipt request to the VAN. woosim_msr and woosim_msr2 fill the fields, buildRequest
 * makes the fixed 182-char record that welbenia.TerminalClient sends, and parseResponse cuts the reply
 * that TerminalClient puts in responseBuffer[0] into the fields the screens read.
 */
public class TransactionRequest {
	public static String transactionType, headerCode, serialNo, terminalId, entryMode, cardData, installment;
	public static String amount, vatAmount, originalApprovalNo, originalApprovalDate, signType, signFilePath;
	public static String requestData;
	public static String[] responseBuffer = { "" };
	public static String replyCode, replyMessage, approvalNo, merchantNo, issuerName;

	public static void reset() {
		transactionType = headerCode = serialNo = terminalId = entryMode = cardData = installment = "";
		amount = vatAmount = originalApprovalNo = originalApprovalDate = signType = signFilePath = "";
		requestData = replyCode = replyMessage = approvalNo = merchantNo = issuerName = "";
		responseBuffer = new String[] { "" };
	}

	/**
	 * [0] STX, [1,3) type, [3,6) header, [6,12) serial, [12,22) terminal id, [22] entry mode (S swiped,
	 * K keyed), [23,63) card data, [63,65) instalment, [65,74) amount, [74,83) VAT, [84,86) sign type,
	 * [86,94) original approval no and [94,100) its date yyMMdd (cancel), spaces, [181] ETX.
	 */
	public static void buildRequest() {
		String record = '\u0002' + text(transactionType, 2) + text(headerCode, 3) + text(serialNo, 6)
				+ text(terminalId, 10) + text(entryMode, 1) + text(cardData, 40) + digits(installment, 2)
				+ digits(amount, 9) + digits(vatAmount, 9) + " " + text(signType, 2)
				+ text(originalApprovalNo, 8) + text(originalApprovalDate, 6);
		requestData = text(record, 181) + '\u0003';
	}

	/**
	 * [0,6) STX, type, header, [6,12) serial, [12,16) reply code ("0000" approved), [16,24) approval no,
	 * [24,36) yyMMddHHmmss, [36,51) merchant no, [51,71) issuer, [71,111) message.
	 */
	public static void parseResponse() {
		String reply = text(responseBuffer[0], 111);
		replyCode = reply.substring(12, 16);
		approvalNo = reply.substring(16, 24).trim();
		merchantNo = reply.substring(36, 51);
		issuerName = reply.substring(51, 71);
		replyMessage = reply.substring(71, 111);
	}

	private static String text(String value, int length) {
		return SerialNumberStore.substringPadded(value == null ? "" : value, 0, length);
	}

	private static String digits(String value, int length) {
		String padded = "000000000" + (value == null ? "" : value.trim());
		return padded.substring(padded.length() - length);
	}
}
