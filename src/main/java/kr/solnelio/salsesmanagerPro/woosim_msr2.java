/*
 * Fills TransactionRequest from the screen, sends the record through welbenia.TerminalClient, and
 * branches on the outcome. A nonzero send result or a reply code other than "0000" only builds an
 * error text, while an approval prints, stores a card row and updates the screen through approved.
 * In every case the outcome text and contact fields are placed in Dlg_Result's static fields
 * before it opens with request code 9. onCreate reads the store settings from 800 to 805, prefills
 * the identity number from the customer's phone, and keeps VAT in step with the amount.
 */
package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

import welbenia.SerialNumberStore;

/**
 * Cash receipt (현금영수증), on the model of woosim_msr: issue (gub "0") or cancel (gub "2") for a phone,
 * business or cash-receipt card number, as income deduction or expense proof. The request goes to the
 * VAN through TransactionRequest and TerminalClient; an approved one is printed on the Bluetooth
 * printer, kept in table card as 현금/현금취소 (a10 현금) and shown in Dlg_Result.
 */
public class woosim_msr2 extends Activity implements View.OnClickListener {
	EditText idEdit, amountEdit, vatEdit, orgAuthEdit, orgDateEdit;
	RadioButton proofRadio;
	TextView messageView;
	Button mainButton, cancelButton;
	View frame;
	SalesDataHelper server;
	String terminalId, businessNo, storeName, address, phone, approvalDate, receiptText;
	/**
	 * "0" stands for no phone or e-mail, and both stay "0" when the customer is not in ger or the
	 * column is null.
	 */
	String customerPhone = "0", customerEmail = "0";
	/**
	 * 0 means issue and 2 means cancel. It is set by the button pressed and read by
	 * requestApproval, approved and printReceipt.
	 */
	int mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woosim_msr2);
		server = new SalesDataHelper(this);
		Intent i = getIntent();
		String gubun = i.getStringExtra("gub");

		idEdit = (EditText) findViewById(R.id.tv_CardNo);
		proofRadio = (RadioButton) findViewById(R.id.radioButton2);
		amountEdit = (EditText) findViewById(R.id.tv_Amount);
		vatEdit = (EditText) findViewById(R.id.tv_VatAmt);
		orgAuthEdit = (EditText) findViewById(R.id.tv_OrgAuthNo);
		orgDateEdit = (EditText) findViewById(R.id.tv_OrgDate);
		messageView = (TextView) findViewById(R.id.textViewMsg);
		frame = findViewById(R.id.frame11);
		mainButton = (Button) findViewById(R.id.btn_main);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		mainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);

		terminalId = server.readDateRange(800)[0];
		businessNo = server.readDateRange(801)[0];
		storeName = server.readDateRange(802)[0];
		address = server.readDateRange(803)[0];
		phone = server.readDateRange(805)[0];

		// the customer's phone is the usual identity number; phone and e-mail also go to Dlg_Result
		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cur = db.rawQuery("select a4, a8 from ger where a2=?", new String[] { i.getStringExtra("ger") });
		if (cur.moveToNext()) {
			if (cur.getString(0) != null) customerPhone = cur.getString(0);
			if (cur.getString(1) != null) customerEmail = cur.getString(1);
			// Dashes are removed for the identity field, so 02-123-4567 becomes 021234567; with no
			// matching customer the field stays empty.
			idEdit.setText(customerPhone.replace("-", ""));
		}
		cur.close();
		db.close();

		String amountText = i.getStringExtra("amount");
		// An amount of "0" leaves the field empty so that the user types one.
		amountEdit.setText(amountText.equals("0") ? "" : amountText);
		vatEdit.setText(i.getStringExtra("vat"));
		amountEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String amt = s.toString().replace(",", "");
				double vat = 0.0;
				// The typed amount is taken as VAT-inclusive: VAT is the amount minus amount/1.1,
				// and any vatExemptMode other than 0 forces 0. For example, 1234 gives 1234 -
				// 1121.82 = 112.18, which is rounded and shown as 112.
				if (!amt.equals("") && ApiDemos.vatExemptMode == 0) vat = Double.valueOf(amt) - Double.valueOf(amt) / 1.1;
				vatEdit.setText(String.valueOf(Math.round(vat)));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Cancel mode shows the original-approval frame and hides the issue button. Issue mode
		// keeps cancel disabled until an approval enables it.
		if (gubun.equals("2")) {
			setTitle("현금영수증취소");
			frame.setVisibility(View.VISIBLE);
			mainButton.setVisibility(View.GONE);
		} else {
			setTitle("현금영수증발행");
			cancelButton.setEnabled(false);
		}
		((TextView) findViewById(R.id.textTTL)).setText(getTitle());
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) finish();
		if (v.getId() == R.id.btn_main || v.getId() == R.id.btn_cancel) {
			// The empty-amount check runs before mode is set, so a refused click leaves mode
			// unchanged.
			if (amountEdit.getText().toString().replace(",", "").equals("")) {
				new AlertDialog.Builder(this).setMessage("금액을 입력하세요!").show();
				return;
			}
			mode = v.getId() == R.id.btn_main ? 0 : 2;
			requestApproval();
		}
	}

	private void requestApproval() {
		// reset runs first so that no value from an earlier request leaks into this record.
		TransactionRequest.reset();
		TransactionRequest.transactionType = mode == 0 ? "H1" : "H2";
		TransactionRequest.headerCode = "001";
		TransactionRequest.serialNo = "000000";
		TransactionRequest.terminalId = terminalId;
		TransactionRequest.entryMode = "K";
		TransactionRequest.cardData = idEdit.getText().toString().replace("-", "");
		// The installment slot carries the purpose: "01" for expense proof and "00" for income
		// deduction.
		TransactionRequest.installment = proofRadio.isChecked() ? "01" : "00";
		TransactionRequest.amount = amountEdit.getText().toString().replace(",", "");
		// An issue sends the VAT. A cancel sends the original approval number and date instead and
		// leaves VAT blank, which digits pads to zeros.
		if (mode == 0) {
			TransactionRequest.vatAmount = vatEdit.getText().toString().replace(",", "");
		} else {
			TransactionRequest.originalApprovalNo = orgAuthEdit.getText().toString();
			TransactionRequest.originalApprovalDate = orgDateEdit.getText().toString();
		}
		TransactionRequest.buildRequest();

		welbenia.TerminalClient.selectMode("R");
		String reqBuff = TransactionRequest.requestData;
		int result = welbenia.TerminalClient.sendRequest(reqBuff, reqBuff.length(), "", "", 0,
				TransactionRequest.responseBuffer);
		// The approval time comes from the phone clock after the exchange, not from the reply's
		// own timestamp field.
		approvalDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());

		Dlg_Result.dialogTitle = "현금영수증";
		Dlg_Result.commandText = "확 인";
		Dlg_Result.phoneNumber = "0";
		Dlg_Result.emailAddress = "0";
		// Any nonzero result is reported as a network error with its number, and the reply is not
		// parsed.
		if (result != 0) {
			receiptText = "사  유 : 네트워크 오류 [" + result + "]\n\r";
		} else {
			TransactionRequest.parseResponse();
			// Only "0000" counts as approval; any other code shows that code and the trimmed reply
			// message.
			if (!"0000".equals(TransactionRequest.replyCode)) {
				receiptText = "코 드 : [" + TransactionRequest.replyCode + "]\n\r" + "거 절 : "
						+ TransactionRequest.replyMessage.trim() + "\n\r";
			} else {
				approved();
				Dlg_Result.phoneNumber = customerPhone;
				Dlg_Result.emailAddress = customerEmail;
			}
		}
		Dlg_Result.dialogComments = receiptText;
		startActivityForResult(new Intent(this, Dlg_Result.class), 9);
	}

	private void approved() {
		// Only the first 7 characters of the identity number are kept, followed by four asterisks,
		// so "01012345678" becomes "0101234****".
		String masked = SerialNumberStore.substringPadded(TransactionRequest.cardData, 0, 7) + "****";
		String purpose = proofRadio.isChecked() ? "지출증빙" : "소득공제";
		double total = Double.valueOf(TransactionRequest.amount);
		// A cancel records VAT as 0 and prints no supply or VAT lines. An issue prints supply as
		// the total minus VAT; for example, 11000 and 1000 give 10000.
		double vat = mode == 0 ? Double.valueOf(vatEdit.getText().toString().replace(",", "")) : 0.0;
		receiptText = (mode == 0 ? "현금영수증 승인" : "현금영수증 취소") + "\n\r"
				+ "식별번호: " + masked + "\n\r"
				+ "거래구분: " + purpose + "\n\r"
				+ "승인일자: " + approvalDate + "\n\r"
				+ "승인번호: " + TransactionRequest.approvalNo + "\n\r"
				+ "--------------------------------\r\n";
		if (mode == 0) {
			receiptText += "공급가액: " + server.formatNumber(total - vat, 0, 12) + "원\n\r"
					+ "부 가 세: " + server.formatNumber(vat, 0, 12) + "원\n\r";
		}
		receiptText += "합계금액: " + server.formatNumber(total, 0, 12) + "원\n\r"
				+ "--------------------------------\r\n"
				+ "가맹점명: " + storeName + "\n\r"
				+ "사업자번호:" + businessNo + "\n\r"
				+ "단말기ID: " + terminalId + "\n\r"
				+ "주    소: " + address + "\n\r"
				+ "전화번호: " + phone + "\n\r";
		printReceipt();

		SQLiteDatabase db = openOrCreateDatabase(ApiDemos.dbName, SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cur = db.rawQuery("select max(_id) from card", null);
		cur.moveToNext();
		int id = cur.getInt(0) + 1;
		cur.close();
		// a9 marks the row as 현금 or 현금취소, and a10 is always 현금 for rows written here.
		db.execSQL("insert into card(_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { id, masked, TransactionRequest.installment, approvalDate, purpose, businessNo,
						TransactionRequest.approvalNo, total, vat, mode == 0 ? "현금" : "현금취소", "현금" });
		db.close();

		orgAuthEdit.setText(TransactionRequest.approvalNo);
		// Characters 2 to 9 of approvalDate, with the dots removed, give the yyMMdd form that the
		// cancel record expects.
		orgDateEdit.setText(approvalDate.substring(2, 10).replace(".", ""));
		frame.setVisibility(View.VISIBLE);
		mainButton.setEnabled(false);
		// After an issue the cancel button is enabled so the same receipt can be cancelled at
		// once; after a cancel both buttons stay disabled.
		cancelButton.setEnabled(mode == 0);
		messageView.setText(mode == 0 ? "발행이 완료 되었습니다." : "취소가 완료 되었습니다.");
	}

	private void printReceipt() {
		// Nothing prints without a stored Bluetooth address, or when printerType is 1, the WiFi
		// path.
		if (ApiDemos.bluetoothAddress.equals("") || ApiDemos.printerType == 1) return;
		byte[] title = { 0x1b, 0x45, 0x01, 0x1d, 0x21, 0x11, 0x1b, 0x61, 0x01 };
		byte[] body = { 0x1b, 0x45, 0x00, 0x1d, 0x21, 0x00, 0x1b, 0x61, 0x00 };
		ByteArrayBuffer result = new ByteArrayBuffer(1024);
		result.append(ApiDemos.initCommand, 0, ApiDemos.initCommand.length);
		result.append(title, 0, title.length);
		try {
			// Text goes out as EUC-KR. If that charset is missing, only a toast shows, and the
			// buffer is sent with its control bytes but without the text.
			byte[] text = (mode == 0 ? "현금영수증\r\n\r\n" : "현금영수증 취소\r\n\r\n").getBytes("EUC-KR");
			result.append(text, 0, text.length);
			result.append(body, 0, body.length);
			text = receiptText.getBytes("EUC-KR");
			result.append(text, 0, text.length);
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
		result.append(ApiDemos.endCommand, 0, ApiDemos.endCommand.length);
		ApiDemos.bluetoothService.write(result.toByteArray());
	}
}
