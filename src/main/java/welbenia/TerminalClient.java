package welbenia;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TerminalClient {

		static String accessKey = "";
		static int portCode = 9002;

		// 설치모드
		public static int selectMode(String mode) {
			int status = 0;
			if(mode != null && mode.equals("")){
				accessKey = "";
				portCode = 9001;
			} else {
				accessKey = "";
				portCode = 9002;
			}
			return status;
		}

		public static int sendRequest(String data, int send_mode, String user_cert_name, String user_cert_pw, int sign, String[] sRecvPacket) {
			int status = 0;
			StringBuilder sb = new StringBuilder();
			String manage_no = "";
			String terminal_id = "";
			String send_behavior = "";

			//send_behavior 분리 후 값에 따라 관리번호 생성
			send_behavior = SerialNumberStore.substringPadded(data, 1, 2);
			SimpleDateFormat timeStamp = null;

			if(send_behavior.equals(""))
				manage_no = String.format("", SerialNumberStore.readTransactionNo() - 1);
			else
				manage_no = String.format("", SerialNumberStore.saveTransactionNo(SerialNumberStore.readTransactionNo()));

			terminal_id = SerialNumberStore.substringPadded(data, 6, 6);
			data = SerialNumberStore.substringPadded(data, 0, 6) + manage_no + SerialNumberStore.substringPadded(data, 12, (data.length() - 12));

			if (sign > 0) {
				if (((SerialNumberStore.substringPadded(data, 84, 2) != null
						&& SerialNumberStore.substringPadded(data, 84, 2).equals(""))
						|| (SerialNumberStore.substringPadded(data, 84, 2) != null
								&& SerialNumberStore.substringPadded(data, 84, 2).equals(""))
						|| (SerialNumberStore.substringPadded(data, 84, 2) != null
								&& SerialNumberStore.substringPadded(data, 84, 2).equals("")))) {
					data = SerialNumberStore.substringPadded(data, 0, 163)
							+ "" + SerialNumberStore.substringPadded(data, 165, (data.length() - 165));
				} else if (((SerialNumberStore.substringPadded(data, 1, 2) != null
						&& SerialNumberStore.substringPadded(data, 1, 2).equals(""))
						|| (SerialNumberStore.substringPadded(data, 1, 2) != null
								&& SerialNumberStore.substringPadded(data, 1, 2).equals(""))
						|| (SerialNumberStore.substringPadded(data, 1, 2) != null
								&& SerialNumberStore.substringPadded(data, 1, 2).equals("")))
						&& (SerialNumberStore.substringPadded(data, 100, 4) != null
								&& SerialNumberStore.substringPadded(data, 100, 4).equals(""))) {
					data = SerialNumberStore.substringPadded(data, 0, 163) + ""
							+ SerialNumberStore.substringPadded(data, 165, (data.length() - 165));
				} else {
					data = SerialNumberStore.substringPadded(data, 0, 84) + ""
							+ SerialNumberStore.substringPadded(data, 86, (data.length() - 86));
				}
			}

			if (sign > 0) {
				sb.append("");
				sb.append(String.format("", 182));
			} else {
				sb.append("");
				sb.append(String.format("", 182));
			}

			sb.append(data);
			String sendPacket = sb.toString();
			byte[] recvPacket = new byte[sendPacket.getBytes().length];
			byte[] bSendPacket = sendPacket.getBytes();
			int bSendPacketSize = sendPacket.getBytes().length;
			
			byte[] bSignedData = new byte[2048];
			int[] nSignedDataSize = new int[1];

			if (sign > 0) {
				String authCode = SerialNumberStore.substringPadded(sendPacket, 33, 20);
				authCode = SerialNumberStore.substringPadded(authCode, 0, authCode.indexOf('='));
				while(authCode.length() < 20)
					authCode = authCode + ' ';

				String amount1 = SerialNumberStore.substringPadded(sendPacket, 82, 10);
				while(amount1.length() < 16)
					amount1 = amount1 + ' ';

				String termId = SerialNumberStore.substringPadded(sendPacket, 12, 6);
				while(termId.length() < 12)
					termId = termId + ' ';

				String approvalNo = SerialNumberStore.substringPadded(sendPacket, 20, 6);
				String amount2 = SerialNumberStore.substringPadded(sendPacket, 74, 8);
				while(amount2.length() < 12)
					amount2 = '0' + amount2;

				String approvalDate = SerialNumberStore.substringPadded(sendPacket, 12, 6);
				while(approvalDate.length() < 15)
					approvalDate = approvalDate + ' ';
				



				String originalData = authCode
						+ amount1
						+ termId
						+ approvalNo
						+ amount2
						+ approvalDate;
				
				if(SerialNumberStore.signPacket(bSignedData, nSignedDataSize, originalData, user_cert_name, user_cert_pw, sign) < 0) {
					sRecvPacket[0] = "";
					status = 2;
					return status;
				}
			}

			byte[] response = new byte[1024];
			SslRequestTask sslRequestThread = new SslRequestTask(accessKey, portCode, bSendPacket, bSendPacketSize, bSignedData, nSignedDataSize[0], response);
			sslRequestThread.run();
			status = SslRequestTask.status;
			sRecvPacket[0] = new String(sslRequestThread.response);

			if(status == 0){
				sRecvPacket[0] = SerialNumberStore.substringPadded(sRecvPacket[0], 0, 6) + SerialNumberStore.substringPadded(terminal_id, 0, 6) + SerialNumberStore.substringPadded(sRecvPacket[0], 12, (sRecvPacket[0].length() - 12));
			}

			if (status > 1) {
				if( !SerialNumberStore.substringPadded(data, 1, 2).equals("") && !SerialNumberStore.substringPadded(data, 1, 2).equals("") ) { 
					sRecvPacket[0] = "";
		      status = 97;
				} else {
					// 전문 수정 후 재전송
					if(SerialNumberStore.substringPadded(data, 1, 2).equals(""))
						data = SerialNumberStore.substringPadded(data, 0, 1) + "" + SerialNumberStore.substringPadded(data, (3), (data.length() - 3));
					else if(SerialNumberStore.substringPadded(data, 1, 2).equals(""))
						data = SerialNumberStore.substringPadded(data, 0, 1) + "" + SerialNumberStore.substringPadded(data, (3), (data.length() - 3));

					if(sign > 0)
						data = SerialNumberStore.substringPadded(data, 0, 84) + "  " + SerialNumberStore.substringPadded(data, 86, (data.length() - 86));

					timeStamp = new SimpleDateFormat("");
					String requestDate = timeStamp.format(new Date());
					requestDate = SerialNumberStore.substringPadded(requestDate, 2, 6);
					data = SerialNumberStore.substringPadded(data, 0,86) + "        " + requestDate + SerialNumberStore.substringPadded(data, 100, (data.length()-100));

					sendPacket = "";
					sendPacket += String.format("", 182);
					sendPacket += data;

					try {
						Thread.sleep(3000);
					} catch(InterruptedException e) {
						sRecvPacket[0] = "";
						status = 99;
						return status;
					}

					bSendPacket = sendPacket.getBytes();
					bSendPacketSize = sendPacket.getBytes().length;
					SslRequestTask sslRequestThread2 = new SslRequestTask(accessKey, portCode, bSendPacket, bSendPacketSize, bSignedData, 0, response);
					sslRequestThread2.run();
					status = SslRequestTask.status;
					sRecvPacket[0] = new String(sslRequestThread2.response);
					sRecvPacket[0] = SerialNumberStore.substringPadded(sRecvPacket[0], 0, 6) + SerialNumberStore.substringPadded(terminal_id, 0, 6) + SerialNumberStore.substringPadded(sRecvPacket[0], 12, (sRecvPacket[0].length() - 12));
					if(status != 0) {
						sRecvPacket[0] = "";
				    status = 98;
					} else  {
				    status = 99;
					}
				}
			}
			return status;
		}

		public static int parseFields(String appNumber, String appDate, String appOrinNumber,
				String appDate1, String[] companyCode, String[] companyName, String[] issuerCode,
				String[] issuerName, String[] merchantRegistNumber, String[] merchantName, String[] transDate
		) {

			int status = 0;
			StringBuilder sb = new StringBuilder();
			String sendPacket = "";

			sb.append('\u0002');
			sb.append("");
			sb.append('\u001c');
			sb.append(appNumber);
			sb.append('\u001c');
			sb.append(appDate);
			sb.append('\u001c');
			sb.append(appOrinNumber);
			sb.append('\u001c');
			sb.append(appDate1);
			sb.append('\u001c');
			sb.append("");
			sb.append('\u001c');
			sb.append("");
			sb.append('\u001c');
			sb.append("");
			sb.append('\u001c');
			sb.append("");
			sb.append('\u0003');

			sendPacket += String.format("", (sb.toString().length() + 1));
			sendPacket += sb.toString();
			sendPacket += " ";

			byte[] bSendPacket = new byte[sendPacket.getBytes().length];
			bSendPacket = sendPacket.getBytes();

			int bSendPacketSize = sendPacket.getBytes().length;
			String response = "";
			int nLength = 0;
			int tmp;

			// LRC 계산 후 마지막 바이트에 기록
			byte lrc[] = new byte[1];
			int i;
			for(i = 7; i < sendPacket.length() - 2; i++)
				lrc[0] ^= bSendPacket[i];

			lrc[0] ^= bSendPacket[i];
			lrc[0] |= 0x20;
			bSendPacket[i + 1] = lrc[0];

			byte[] recvPacket = new byte[2048];
			SslRequestSender task = new SslRequestSender(accessKey, portCode, bSendPacket, bSendPacketSize, recvPacket);
			task.send();
			status = SslRequestSender.status;

			if(status == 0) {
				response = new String(task.response);
				nLength = response.length();

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					companyCode[0] = response.substring(tmp);
					companyCode[0] = companyCode[0].substring(0, companyCode[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					companyName[0] = response.substring(tmp);
					companyName[0] = companyName[0].substring(0, companyName[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					issuerCode[0] = response.substring(tmp);
					issuerCode[0] = issuerCode[0].substring(0, issuerCode[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					issuerName[0] = response.substring(tmp);
					issuerName[0] = issuerName[0].substring(0, issuerName[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					merchantRegistNumber[0] = response.substring(tmp);
					merchantRegistNumber[0] = merchantRegistNumber[0].substring(0,
							merchantRegistNumber[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					merchantName[0] = response.substring(tmp);
					merchantName[0] = merchantName[0].substring(0, merchantName[0].indexOf(3));
				}

				tmp = response.indexOf("") + 5;
				if(tmp > 5) {
					transDate[0] = response.substring(tmp);
					transDate[0] = transDate[0].substring(0, transDate[0].indexOf(3));
				}
			}

			return status;
		}

		//byte단위 자르기
		public static String substringByBytes(String str, int start, int leng) {
			String[] _results = null;
			if (str == null) return null;
			try {
		    byte[] _b1 = str.getBytes("");
		    int len = _b1.length;
		    if(len > leng) {
		        int check;
		        if( len%leng == 0 ) check = 0; else check = 1;
		        _results = new String[(len/leng + check)];
		        for (int i = 0; i < _results.length; i++) {
		            int Numberbyte = 0;
		            int cut;
		            if ((start+leng) > _b1.length) {
		                cut = _b1.length - start;
		            } else {
		                cut = leng;
		            }
		            for(int a1 = 0 ; a1<cut ; a1++){
		                if((_b1[a1+start] & 0x80) != 0){
		                    Numberbyte++;
		                }
		            }
		            if(Numberbyte%2 != 0){
		                cut = cut - 1;
		            }
		            _results[i] = new String(_b1, start, cut, "");
		            start += cut;
		        }
		    }else{
		        _results = new String[] { str };
		    }
			} catch(Exception e){
			}
			return _results[0];
		}
	}
