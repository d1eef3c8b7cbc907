/*
 * Lets the user pick videos from a list passed in through the Intent, choose a quality, and queue
 * the chosen ones for download. onCreate reads the course extras and the video list, totals the
 * bytes already downloaded for the stored student id and shows that beside free internal space,
 * then builds the list adapter (getData) and attaches the click handlers (onClick). The download
 * button goes through a permission check on API 23 and later and ends in getConfirmDownload, which
 * inserts each selected video that does not yet exist, using the current definition. The
 * definition field is shared state: the quality popup writes it and the confirm step reads it.
 */
package io.dcloud.borui.activity.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bokecc.vod.data.DataSet;
import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.utils.MultiUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.borui.R;
import io.dcloud.borui.adapter.NewDownloadedListAdapter;
import io.dcloud.borui.util.FileUtil;
import io.dcloud.borui.util.MyLog;
import io.dcloud.borui.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state lives on each HuodeVideoInfo in videoList through setSelectedDownload, so the
 * adapter, the row click listener, the select-all toggle and getConfirmDownload all read and write
 * the same objects.
 */
public class DownloadActivity extends AppCompatActivity {
	private RelativeLayout download_rl, im_back;
	private TextView download_btn, check_all, download_distinct_text, distinct, high_distinct, finish, toolbar_right_test,toolbar_read_test;
	private LinearLayout select_all;
	private ListView download_list;
	private TextView download_memory_text;
	private NewDownloadedListAdapter newDownloadedListAdapter;
	private ImageView collect_course_list_unchecked_img;
	private ArrayList<HuodeVideoInfo> videoList = new ArrayList<>();
	private String verificationCode;
	/**
	 * Passed unchanged as the quality code to DownloadController.newinsertDownloadInfos; only the
	 * popup changes it, to 0 or 20, and each new activity instance starts at 0.
	 */
	private int definition = 0;//0-清晰 20-高清
	private String proId;
	private String subject;
	private String subjectId;
	private String course;
	private String courseId;
	private String proTitle;
	/**
	 * Taken from the Intent extra "stu_id" and stored with each queued download, while the size
	 * total in onCreate matches against the id read from SharedPreferences instead.
	 */
	private String stuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		ImmersionBar.with(this).transparentStatusBar()
				.transparentNavigationBar()
				.fitsSystemWindows(true)
				.statusBarDarkFont(true)
				.statusBarColor(R.color.white)
				.fullScreen(false)
				.init();
		//接收上一个界面传递过来的数据
		videoList = getIntent().getParcelableArrayListExtra("videoDatas");
		Intent intent = getIntent();
		proTitle = intent.getStringExtra("proTitle");
		stuId = intent.getStringExtra("stu_id");
		proId = intent.getStringExtra("proId");
		subject = intent.getStringExtra("subject");
		subjectId = intent.getStringExtra("subjectId");
		course = intent.getStringExtra("course");
		courseId = intent.getStringExtra("courseId");

		//接口认证
		verificationCode = MultiUtils.getVerificationCode();

		download_list = findViewById(R.id.download_list);
		download_rl = findViewById(R.id.download_rl);
		download_btn = findViewById(R.id.download_btn);
		download_distinct_text = findViewById(R.id.download_distinct_text);
		download_memory_text = findViewById(R.id.download_memory_text);

		//从SharedPreferencesUtil中获取存储的学员id
		String stuID = SharedPreferencesUtil.getInstance(this).getSP("stu_id");
		//从下载表中取出全部学员的数据
		List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
		// Only records whose non-empty stuId equals the stored id count, each adding its end
		// value; records ending at 10 MB, 20 MB and 5 MB give 35 MB, which Formatter turns into a
		// size string with the device locale's units.
		long fileSize = 0;
		//累加当前学员已下载的文件大小
		for (int j = 0; j < downloadInfos.size(); j++) {
			DownloadInfo downloadInfo = downloadInfos.get(j);
			// Records with an empty student id are skipped rather than compared, so they never
			// count toward any student's total.
			if(!TextUtils.isEmpty(downloadInfo.getStuId())){
				String recordStuId = downloadInfo.getStuId();
				//判断当前账号的学员和表中的数据是否有一样的数据
				if(stuID.equals(recordStuId)){
					//在原来的内存大小上进行累加
					long end = downloadInfo.getEnd();
					fileSize += end;
				}
			}
		}
		//获取剩余内存大小
		String internalAvailSize = FileUtil.getInternalAvailSize(this);
		//格式化已下载的内存大小
		String convertedSize = Formatter.formatFileSize(this, fileSize);
		//拼接已使用内存大小和剩余内存大小进行显示
		String usedMemoryStr = "已下载" + convertedSize + ",剩余" + internalAvailSize + "可用";
		//设置UI显示
		download_memory_text.setText(usedMemoryStr);

		im_back = findViewById(R.id.im_back);
		select_all = findViewById(R.id.select_all);
		collect_course_list_unchecked_img = findViewById(R.id.collect_course_list_unchecked_img);
		check_all = findViewById(R.id.check_all);
		toolbar_right_test = findViewById(R.id.toolbar_right_test);
		toolbar_read_test = findViewById(R.id.toolbar_read_test);

		// getData must run after the views are found, because the adapter is handed check_all, the
		// checkbox image and download_btn; onClick then attaches listeners to those same views.
		getData();
		onClick();
	}

	public void onClick() {
		toolbar_right_test.setOnClickListener(view -> {
			Intent intent = new Intent(DownloadActivity.this,BRDownloadCourseActivity.class);
			intent.putExtra("downing",1);
			startActivity(intent);
		});

		//选择画质
		download_rl.setOnClickListener(view -> {
			getPopupWindow();
		});
		//返回
		im_back.setOnClickListener(view -> {
			finish();
		});
		//确认下载
		download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断安卓版本
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkAndRequestPermission();
				} else {
					getConfirmDownload(definition);
				}
			}
		});
		//全选与取消全选
		select_all.setOnClickListener(view -> {
			// The label text doubles as the toggle state: "全选" selects every video, any other text
			// clears every selection; the label and checkbox image change only when the adapter
			// exists.
			boolean selectAll = check_all.getText().toString().equals("全选");
			//判断进行全选还是取消全选
			if (selectAll) {
				if (newDownloadedListAdapter != null) {
					for (int i = 0; i < videoList.size(); i++) {
						videoList.get(i).setSelectedDownload(true);
						newDownloadedListAdapter.notifyDataSetChanged();
					}
					collect_course_list_unchecked_img.setBackgroundResource(R.mipmap.collect_course_list_checked);
					check_all.setText("取消全选");
				}
			} else {
				if (newDownloadedListAdapter != null) {
					for (int i = 0; i < videoList.size(); i++) {
						videoList.get(i).setSelectedDownload(false);
						newDownloadedListAdapter.notifyDataSetChanged();
					}
					collect_course_list_unchecked_img.setBackgroundResource(R.mipmap.collect_course_list_unchecked);
					check_all.setText("全选");
				}
			}
		});
	}

	/**
	 * Collects whichever of the phone-state, write-storage and read-storage permissions are not
	 * granted; with none missing it queues at once, otherwise the outcome arrives in
	 * onRequestPermissionsResult.
	 */
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		// Called before the request whatever the permission state, so on API 26 and later the
		// unknown-sources settings screen may open over this activity while the download proceeds.
		allowUnKnowSrc(this);
		if (lackedPermission.size() > 0) {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			requestPermissions(requestPermissions, REQUEST_CODE_PERMISSIONS);
		} else {
			getConfirmDownload(definition);
		}
	}

	// 请求状态码
	private static final int REQUEST_CODE_PERMISSIONS = 1024;

	/**
	 * Returns false at the first PERMISSION_DENIED entry; an empty array returns true, since no
	 * entry is denied.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both branches call getConfirmDownload with the current definition, so selected videos
		// are queued whether or not every permission was granted; only the log line differs.
		if (requestCode == REQUEST_CODE_PERMISSIONS && hasAllPermissionsGranted(grantResults)) {
			Log.e("tag", "onRequestPermissionsResult:ddd ");
			getConfirmDownload(definition);
		} else {
			getConfirmDownload(definition);
			Log.e("tag", "onRequestPermissionsResult: ");
		}
	}

	/**
	 * Installs from unknown sources are the user's to allow: from API 26 on, while this app may not
	 * install packages, the system's settings screen for it is opened.
	 */
	public static void allowUnKnowSrc(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
			context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
		}
	}

	public void getData() {
		newDownloadedListAdapter = new NewDownloadedListAdapter(this, videoList, check_all, collect_course_list_unchecked_img, download_btn);
		download_list.setAdapter(newDownloadedListAdapter);
		// Tapping a row flips that video's selected flag and redraws the list; this listener does
		// not change the select-all label or its image.
		download_list.setOnItemClickListener((adapterView, view, i, l) -> {
			HuodeVideoInfo huodeVideoInfo = videoList.get(i);
			boolean selectedDownload = huodeVideoInfo.isSelectedDownload();
			if (selectedDownload) {
				huodeVideoInfo.setSelectedDownload(false);
			} else {
				huodeVideoInfo.setSelectedDownload(true);
			}

			newDownloadedListAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * 将选中的视频加入下载队列
	 *
	 * @param code 画质
	 */

	public void getConfirmDownload(int code) {
		// count covers only newly inserted videos: a selected video for which getIsExist is true
		// is skipped. With three selected and one already present, two are inserted, the badge
		// reads "2 " and the toast shows; with none new, the badge is hidden and no toast appears.
		int count = 0;
		for (int i = 0; i < videoList.size(); i++) {
			HuodeVideoInfo huodeVideoInfo = videoList.get(i);

			if (huodeVideoInfo.isSelectedDownload()) {

				String videoTitle = huodeVideoInfo.getVideoTitle();
				String video_img = huodeVideoInfo.getVideoCover();
				String videoTime = huodeVideoInfo.getVideoTime();

				if (!DownloadController.getIsExist(getBaseContext(), huodeVideoInfo.getVideoId())) {
					MyLog.v("DownloadActivity", "downloadFile: " +
							huodeVideoInfo.getVideoId() + "====" +
							videoTitle + "===" +
							video_img + "===" +
							code + "==" +
							proTitle + "==" +
							stuId + "===" +
							proId + "===" +
							subject + "==" +
							subjectId + "==" +
							course + "===" +
							courseId + "===" +
							videoTime);
					DownloadController.newinsertDownloadInfos(
							huodeVideoInfo.getVideoId(),
							videoTitle,
							0,
							video_img,
							code,
							proTitle,
							stuId,
							proId,
							subject,
							subjectId,
							course,
							courseId,
							videoTime);
					count++;
				}
			}
		}
		if (count > 0) {
			toolbar_read_test.setVisibility(View.VISIBLE);
			toolbar_read_test.setText(count + " ");

			//提示下载视频已加入下载队列
			MultiUtils.showToast(DownloadActivity.this, "文件已加入下载队列");
		}else{
			toolbar_read_test.setVisibility(View.GONE);
		}
	}

	/**
	 * 画质选择
	 */
	private void getPopupWindow() {
		// The popup is full width and, after setHeight with WRAP_CONTENT, as tall as its content,
		// anchored at the bottom centre of the decor view; focusable, outside-touchable and a
		// non-null background let a touch outside it dismiss it.
		View popupView = View.inflate(this, R.layout.activity_definition, null);
		PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		distinct = popupView.findViewById(R.id.distinct);
		high_distinct = popupView.findViewById(R.id.high_distinct);
		finish = popupView.findViewById(R.id.finish);

		//当弹窗消失后自动调用的方法
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});

		//判断定义的画质
		if(definition == 20){
			distinct.setTextColor(getResources().getColor(R.color.black));
			high_distinct.setTextColor(getResources().getColor(R.color.my_orange));
		}else{
			distinct.setTextColor(getResources().getColor(R.color.my_orange));
			high_distinct.setTextColor(getResources().getColor(R.color.black));
		}

		//清晰版点击事件
		distinct.setOnClickListener(view -> {
			// Only this handler and the high-definition one change definition, which the next
			// confirm passes to every inserted download.
			definition = 0;
			download_distinct_text.setText("清晰");
			distinct.setTextColor(getResources().getColor(R.color.my_orange));
			high_distinct.setTextColor(getResources().getColor(R.color.black));
			finish.setTextColor(getResources().getColor(R.color.black));
			popupWindow.dismiss();
		});

		//高清版点击事件
		high_distinct.setOnClickListener(view -> {
			definition = 20;
			download_distinct_text.setText("高清");
			distinct.setTextColor(getResources().getColor(R.color.black));
			high_distinct.setTextColor(getResources().getColor(R.color.my_orange));
			finish.setTextColor(getResources().getColor(R.color.black));
			popupWindow.dismiss();
		});

		//完成
		finish.setOnClickListener(view -> {
			distinct.setTextColor(getResources().getColor(R.color.black));
			high_distinct.setTextColor(getResources().getColor(R.color.black));
			finish.setTextColor(getResources().getColor(R.color.my_orange));
			popupWindow.dismiss();
		});

		//判断弹窗是否显示
		if (popupWindow.isShowing()) {
			backgroundAlpha(0.8f);//调用方法
		}
	}

	//设置蒙版效果
	public void backgroundAlpha(float bgAlpha) {
		// lp.alpha sets the opacity of this activity's whole window, from 0.0 to 1.0.
		// FLAG_DIM_BEHIND stays set after the first call, so setting alpha back to 1.0 is what
		// removes the visible effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
	}
}
