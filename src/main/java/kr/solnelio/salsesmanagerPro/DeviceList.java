package kr.solnelio.salsesmanagerPro;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

/**
 * Lists paired and discovered Bluetooth devices and returns the chosen one's name and address to
 * the caller through the result intent.
 */
public class DeviceList extends Activity {
	public static String deviceNameExtra = "device_name"; //장치명 추출문구
	public static String deviceAddressExtra = "device_address"; //장치주소 추출문구
	private BluetoothAdapter bluetoothAdapter; //블루투스 어댑터
	private ArrayAdapter<String> pairedDevicesAdapter; //개체 배열 객체로 중개어댑터에 문자열값들을 저장할 목적 변수
	private ArrayAdapter<String> newDevicesAdapter; //개체 배열 객체로 중개어댑터에 문자열값들을 저장할 목적 변수
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list);
		
		// Starts as canceled so backing out of the list returns RESULT_CANCELED; only a row click
		// replaces it with RESULT_OK.
		setResult(Activity.RESULT_CANCELED); // Set result CANCELED in case the user backs out

		//블루투스 스캔버튼 클릭시 주변블루투스 장치들을 스캔하는 버튼처리
		Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery2();
				// The scan button hides itself after one press, so only one discovery can be
				// started per screen.
				v.setVisibility(View.GONE);
			}
		});

		//블루투스 장치들을 화면에 보여질 목록들을 저장할 객체배열 변수
		pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		//장치 리스트들을 위쪽 페어링된 장치들과 아래쪽에 새로운 장치들을 구분하기 위한 리스트뷰 처리
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(itemClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(itemClickListener);

		// 자동으로 인식된 장치들을 브로드캐스트한다.
		IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered for both found and finished actions; onDestroy
		// unregisters it once, covering both filters.
		this.registerReceiver(deviceReceiver, foundFilter);

		// 장치 구성(검색)이 완료된 장치들을 브로드캐스트한다.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(deviceReceiver, filter);

		// 이전에 페어링 시킨 장치들을 획득한다.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter is not checked for null here, so a device without Bluetooth fails at
		// this call.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// 이전에 등록된 장치가 있다면 화면에 등록된 장치가 있음을 설명하는 텍스트를 보이도록 한다.
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else { //페어링 되지 않은 장치도 있음을 설명하는 텍스트문구를 보이도록 한다.
			String noDevices = getResources().getText(R.string.none_paired).toString();
			// The "none paired" text becomes a clickable row like any device, so the click handler
			// can receive a row with no second line.
			pairedDevicesAdapter.add(noDevices);
		}
	}
    // 장치 리스트 클릭처리를 구현하기 위한 클래스 
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			if (((TextView) v).getText().toString().indexOf('\n') < 0) return; // placeholder row, no device
			// Discovery is canceled before returning because scanning keeps running after this
			// screen closes unless stopped.
			bluetoothAdapter.cancelDiscovery(); // Cancel discovery because it's costly and we're about to connect
			// The item text holds the device name on the first line and the MAC address on the second
			String info = ((TextView) v).getText().toString();
			
/* 블루투스장치명을 토대로 백양 M240모델 인증변수 설정처리 */
			String address = info.split("\n")[1];
			// Each row is "name\naddress", so index 0 is the name and index 1 the address; a row
			// without a newline is a placeholder and is ignored at the top of this method.
			String[] iarr = info.split("\n");
			//장치명의 앞쪽 3문자들을 가지고 장치의 타입처리 모델명을 추출하기 위함
			sales_tools.printerType = info.substring(0,3);
			
			// indexOf greater than 0 means a match at position 0 does not count; "M240" must come
			// after the first character of the row.
			if (info.indexOf("M240") > 0) ApiDemos.isM240 = true;
			else ApiDemos.isM240 = false;
//블루투스 장치명과 장치주소를 결과 인텐트에 담아 돌려줌
			Intent intent = new Intent();
			intent.putExtra(deviceAddressExtra, address);
			intent.putExtra(deviceNameExtra, iarr[0]);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	// 블루투스장치 검색대상이 있으면 You just need register the ACTION_FOUND Intent in your broadcastreceiver 
	private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because they are already listed in the paired list.
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) return;
				newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(R.string.select_device);
				// Shows the "none found" row only if discovery finished with no new devices added.
				if (newDevicesAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					newDevicesAdapter.add(noDevices);
				}
			}
		}
	};
	
	/**
	 * Shows scanning progress and restarts discovery, canceling any scan in progress first.
	 */
	private void doDiscovery2() {
		Log.d("DeviceList", "doDiscovery()");
		// Indicate scanning in the title
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scanning);
		// Turn on sub-title for new devices
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// If we're already discovering, stop it
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		// Request discover from BluetoothAdapter
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Make sure we're not doing discovery anymore
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		// Unregister broadcast listeners
		this.unregisterReceiver(deviceReceiver);
	}
}
