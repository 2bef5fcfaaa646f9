/*
 * Lets the user name another passenger for a ride and hands that name and phone number back to the
 * calling activity. initView binds the views, and initListener wires the back button, the
 * address-book row and the confirm button to onClick. Confirm checks both fields, then finishes
 * with result code 111 and the extras "username" and "userphonenumber". The address-book row first
 * checks READ_CONTACTS and asks for it through onRequestPermissionsResult when it is missing. It
 * then opens the system contact picker, and onActivityResult turns the chosen contact into the two
 * field values; a refused permission instead brings up a dialog that can open the app's settings
 * page.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.ValidateUtil;

public class ReplaceCarActivity extends BaseActivity {
	/**
	 * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult acts only on answers
	 * that carry this value.
	 */
	private static final int REQUEST_CODE_READ_CONTACTS = 117;

	private TextView tvTitle;
	private RelativeLayout layoutTitleLeft;
	private LinearLayout ll_addressbook;
	private EditText et_replacename;
	private EditText et_replaceuserphonenum;
	private Button btn_confirmyes;
	/**
	 * Name and number read from a picked contact; they start empty so the trim checks in
	 * onActivityResult never meet null.
	 */
	private String usernumber="";
	private String username="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replacecar);
		BaseApplication.getApp().addActivity(this);
		// tvTitle is assigned only in initView, so initView must have run before this line
		// executes.
		tvTitle.setText("代人叫车");
	}

	@Override
	public void initView() {
		btn_confirmyes=(Button)findViewById(R.id.btn_confirmyes);
		layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
		tvTitle = (CustomTextView) findViewById(R.id.tv_title);
		ll_addressbook=(LinearLayout)findViewById(R.id.ll_addressbook);
		et_replacename=(EditText)findViewById(R.id.et_replacename);
		et_replaceuserphonenum=(EditText)findViewById(R.id.et_replaceuserphonenum);
	}



	@Override
	public void initListener() {
		layoutTitleLeft.setOnClickListener(this);
		ll_addressbook.setOnClickListener(this);
		btn_confirmyes.setOnClickListener(this);
	}
	@Override
	public void initData() {

	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.layout_title_left:{
				// The back button finishes without setting a result, so the caller sees
				// RESULT_CANCELED.
				exitApp.removeActivity(this);
				super.finish();
				break;
			}

			case R.id.btn_confirmyes:{
			Intent intent = new Intent();
			// The checks run in order: empty name, empty phone, then phone format. The first
			// failure shows a toast and returns without finishing.
			if(et_replacename.getText().toString().trim().equals("")){
				Toast.makeText(mContext, "请填写乘车人姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_replaceuserphonenum.getText().toString().trim().equals("")){
				Toast.makeText(mContext, "请填写乘车人联系电话", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!ValidateUtil.isMobile(et_replaceuserphonenum.getText().toString().trim())) {
				ToastUtils.showMyToast(this, 1, "手机号格式不正确");
				return;
			}
			intent.putExtra("username",et_replacename.getText().toString().trim());
			intent.putExtra("userphonenumber",et_replaceuserphonenum.getText().toString());
			// The caller must match result code 111, not RESULT_OK, to read these extras.
			setResult(111,intent);
			exitApp.removeActivity(this);
			super.finish();
			break;
			}
			case R.id.ll_addressbook:{
				// 检查地址簿权限
				if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
					// The grant or refusal arrives in onRequestPermissionsResult, which opens the
					// picker when the permission is granted.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI);
					// Request code 0 is not checked in onActivityResult, which reacts to any
					// RESULT_OK result.
					startActivityForResult(intent, 0);
				}
				break;
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_READ_CONTACTS) {
			// The picker opens only when verifyPermissions accepts grantResults; otherwise the
			// dialog explains that the permission is missing.
			if (CheckPermissionUtil.verifyPermissions(grantResults)) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 0);
			} else {
				showTipsDialog(this);
			}
		}
	}
	/**
	 * Being static with a Context parameter, it needs nothing from this activity. Cancel just
	 * closes the dialog, and OK sends the user to this app's settings.
	 */
	static public void showTipsDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("提示信息")
				.setMessage("当前缺少读取联系人权限，通讯录功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings(context);
					}
				}).show();
	}

	private static void startAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI points the settings screen at this application's own details page.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			// data holds the content URI of the chosen contact; its row gives the display name and
			// the _id used to look up phone numbers.
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			if (cursor.moveToFirst()) {
				username = cursor.getString(cursor.getColumnIndex("display_name"));
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				//得到联系人的号码
				Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
				// When a contact has several numbers, each pass overwrites usernumber, so the last
				// row returned is the one shown. With no rows, usernumber keeps its previous
				// value.
				while (phone.moveToNext()) {
					usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				phone.close();
				// Empty values leave the fields as the user typed them.
				if (!username.trim().equals("")) {
					et_replacename.setText(username);
				}
				if (!usernumber.trim().equals("")) {
					// For example, "+86 139-0000-1111" becomes "+8613900001111" after this line
					// and "13900001111" after the prefix strip below.
					usernumber = usernumber.replaceAll("[\\s-]", "");//去掉号码中的空格和横线
					if (usernumber.startsWith("+86")){//判断手机号是否以+86开头
						usernumber = usernumber.substring(3);
					}//去掉手机号前面的+86
					et_replaceuserphonenum.setText(usernumber);
				}
			}
		}
	}


}
