/*
 * Joins the bodies of every part of an incoming SMS and passes the full text, with the first
 * part's sender, to importBankSms on the receiver's own thread.
 */
package kr.solnelio.salsesmanagerPro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/** An incoming SMS goes to importBankSms, which turns a bank's deposit or withdrawal message into a cash entry. */
public class SmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		String body = "";
		// Concatenating the parts in array order rebuilds a long message that arrived split into
		// several parts.
		for (SmsMessage part : parts) body += part.getMessageBody();
		// the upload that follows runs on this thread, as the screens' uploads do
		StrictMode.enableDefaults();
		new SalesDataHelper(context).importBankSms(context, body, parts[0].getOriginatingAddress());
	}
}
