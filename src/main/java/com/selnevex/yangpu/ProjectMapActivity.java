/*
 * Shows projects fetched from a server as colored markers on a map, lets the user filter them by
 * status, and opens a detail dialog that leads into a platform-specific screen. onCreate sets up
 * the map and buttons and starts an app version check; the project request waits until the map
 * reports that it has loaded. The response is stored in projectSummaries, filtered into
 * listResult, and drawn by drawMaker, which tags each marker with its index in listResult. Marker
 * taps and results from the project list screen place one highlight pin and show the dialog. The
 * status dialog, the list screen round trip and the filtering method all share the flags in
 * selectMap.
 */
package com.selnevex.yangpu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.ApkInfo;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SerializableHashMap;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.login.RegisterActivity;
import com.selnevex.yangpu.login.SMSLoginActivity;
import com.selnevex.yangpu.supervise.SuperviseHomeActivity;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectMapActivity extends SlidemenuActivity implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Status strings compared case-insensitively with ProjectSummary.getStatus(); they are also
     * keys in selectMap.
     */
    private static final String FINISHED = "Finished";
    private static final String NOMAL = "Monitoring";
    private static final String NOTSTARTED = "NotStarted";
    @BindView(R.id.cv_img_activity)
    CardView cvImgActivity;
    // 百度地图控件
    @BindView(R.id.bmapView)
    MapView mMapView;
    public BaiduMap baiduMap = null;

    // 自定义图标
    BitmapDescriptor maker_g = BitmapDescriptorFactory.fromResource(R.drawable.maker_g);
    BitmapDescriptor maker_n = BitmapDescriptorFactory.fromResource(R.drawable.maker_n);
    BitmapDescriptor maker_r = BitmapDescriptorFactory.fromResource(R.drawable.maker_r);
    BitmapDescriptor maker_o = BitmapDescriptorFactory.fromResource(R.drawable.maker_o);
    BitmapDescriptor maker_y = BitmapDescriptorFactory.fromResource(R.drawable.maker_y);
    BitmapDescriptor maker1 = BitmapDescriptorFactory.fromResource(R.drawable.maker);

    BitmapDescriptor maker_sg = BitmapDescriptorFactory.fromResource(R.drawable.maker_supervise_g);
    BitmapDescriptor maker_sn = BitmapDescriptorFactory.fromResource(R.drawable.maker_supervise_n);
    BitmapDescriptor maker_so = BitmapDescriptorFactory.fromResource(R.drawable.maker_supervise_o);
    BitmapDescriptor maker_sy = BitmapDescriptorFactory.fromResource(R.drawable.make_supervise_y);
    BitmapDescriptor maker_sr = BitmapDescriptorFactory.fromResource(R.drawable.make_supervise_r);

    @BindView(R.id.search_ll)
    RelativeLayout searchLl;
    /**
     * The single highlight pin; each new selection removes it before adding a new one, so at most
     * one is tracked.
     */
    Marker marker;
    ApplicationState state;
    @BindView(R.id.search_edt)
    TextView searchEdt;
    @BindView(R.id.search_close_btn)
    ImageButton searchCloseBtn;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.selected_btn)
    Button selectedBtn;
    /**
     * Project list as parsed from the server; it is null until the first response parses.
     */
    List<ProjectSummary> projectSummaries;
    /**
     * Tracks whether the map is currently tilted, so the d_btn click toggles between the two
     * states.
     */
    private boolean is3D;
    private String loginName;
    /**
     * Filter flags keyed by the three status strings and by alarm levels "0" to "4"; onCreate
     * fills them through setSelectMap before any filtering reads them.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    /**
     * Projects currently drawn; the "pos" stored on each marker indexes into this list, so a
     * marker tap reads the project at that position.
     */
    private List<ProjectSummary> listResult = new ArrayList<>();
    /**
     * When true, the selected button closes this screen; otherwise it logs the user out.
     */
    boolean showback = false;
    private String Version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_project_map, this);
        ButterKnife.bind(this);
        ImmersedStatusbarUtils.initAfterSetContentView(this);
        state = (ApplicationState) getApplication();
        loginName = state.getLoginName();

        initMapView();
        // Reads the stored iszjz preference, which is -1 when absent. The value 2 or -1 turns the
        // selected button into a back button, 0 or 1 label it as logout, and 0 also shows the
        // register button; other values keep the layout defaults.
        int iszjz = (Integer) SPUtils.get(this, "iszjz", -1);
        if (iszjz == 2 || iszjz == -1) {
            showback = true;
            selectedBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        }
        if(iszjz==0||iszjz==1){
            selectedBtn.setText("注销");
            if(iszjz==0){
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
        setSelectMap();
        //设置状态栏颜色
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//需要设置这个才能设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置系统状态栏处于可以设置颜色的模式
        window.setStatusBarColor(getColor(R.color.audit));//设置系统状态栏颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//清除系统界面标志

        // The version check runs asynchronously and shows its dialog later, if it shows one at
        // all.
        getApk();
    }

    /**
     * Asks the server for the current APK info and compares it with the installed versionName; any
     * case-insensitive difference, not only a newer number, triggers the update dialog.
     */
    private void getApk() {
        Version = initVersion();
        // The installed version goes into the query string; it is empty if initVersion could not
        // read it.
        String url = String.format("http://203.0.113.10:61009/api/Apk/GetAPK?version=%s", Version);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                //版本信息的获取
                Log.d("WelcomeActivity", response);
                ApkInfo apkInfo =null;
                // A parse failure leaves apkInfo null, so no dialog appears.
                try {
                    apkInfo = GsonHolder.fromJson(response, ApkInfo.class);
                } catch (Exception e) {

                }

                if(apkInfo!=null&&apkInfo.getVersion()!=null){
                    // Example: installed "1.2" and server "1.3" shows the dialog; "1.2" against
                    // "1.2" shows nothing.
                    if (!apkInfo.getVersion().equalsIgnoreCase(Version)){
                        //弹出对话框
                        AlertDialog.Builder builder  = new AlertDialog.Builder(ProjectMapActivity.this);
                        builder.setTitle("软件版本更新   "+apkInfo.getVersion());
                        builder.setMessage("");

                        //添加AlertDialog.Builder对象的setPositiveButton()方法
                        final ApkInfo finalApkInfo = apkInfo;
                        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // ApkService receives the download address through the "url"
                                // extra.
                                Intent intent = new Intent(ProjectMapActivity.this, ApkService.class);
                                //启动Service
                                intent.putExtra("url", finalApkInfo.getUrl());
                                startService(intent);
                            }
                        });

                        //添加AlertDialog.Builder对象的setNegativeButton()方法
                        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
    /**
     * Returns this package's versionName, or an empty string if the package lookup throws.
     */
    public String initVersion() {

        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * Hides the scale and zoom controls, registers this activity for marker taps and the
     * map-loaded callback, which starts the data load, and animates to a fixed start point at zoom
     * 12.
     */
    private void initMapView() {
        this.setTitle("项目");
        // 关闭比例尺控件
        mMapView.showScaleControl(false);
        // 关闭缩放控制器
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.30811379876279, 121.52530259153588), 12);
        baiduMap.animateMapStatus(statusUpdate);
        // Map taps only log their coordinates; onMapPoiClick returns false, so POI taps are not
        // marked as handled here.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.d("ProjectMapActivity", "latLng.latitude:" + latLng.latitude);
                Log.d("ProjectMapActivity", "latLng.longitude:" + latLng.longitude);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

    }

    /**
     * Picks the endpoint from the platform stored in application state; for any other platform
     * value the bare base URL is requested.
     */
    private void getProjectSummaryList() {
        String url = "http://203.0.113.10:61009/api/FoundationProject";
        switch (state.platform) {
            case 专家系统:
                url = String.format("%s/GetProjectsByLoginName?loginName=%s", url, loginName);
                break;
            case 监管一张图:
                url = String.format("%s/GetSupervisionProjectsByLoginName?loginName=%s", url, loginName);
                break;
        }
        Log.d("ProjectMapActivit1y", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.d("ProjectMapActivity1", response);
                Gson gson = new Gson();

                //项目概要信息，解析json
                try{
                    // If parsing throws, projectSummaries keeps its earlier value (null on the
                    // first load), and draw then returns early.
                    projectSummaries = gson.fromJson(response, new TypeToken<List<ProjectSummary>>() {
                    }.getType());
                }catch (Exception e){

                }
                // The fresh server list goes through draw's fixed status rule, not through
                // selectMap.
                draw(projectSummaries);

            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only shows a short toast.
                toastShort();
            }
        });
    }

    /**
     * Builds bounds from every project with nonzero X and Y (Y as latitude, X as longitude),
     * limits the map to those bounds, then zooms out one level around the visible center; for
     * example, zoom 12 becomes 11.
     */
    public void CalculationArea() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ProjectSummary project : projectSummaries) {
            // Coordinates of 0 are treated as "no location" and left out of the bounds.
            if (Double.parseDouble(project.getX()) != 0.0 && Double.parseDouble(project.getY()) != 0.0) {
                LatLng location = new LatLng(Double.parseDouble(project.getY()), Double.parseDouble(project.getX()));
                builder.include(location);
            }
        }
        LatLngBounds llb = builder.build();
        baiduMap.setMapStatusLimits(llb);
        float currentZoomLevel = baiduMap.getMapStatus().zoom;
        LatLng latLng = baiduMap.getMapStatus().bound.getCenter();
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, currentZoomLevel - 1);
        baiduMap.animateMapStatus(statusUpdate);

    }

    /**
     * Fixed default filter: keeps every project whose status is neither FINISHED nor NOTSTARTED,
     * so "Monitoring" and any unknown status stay; this matches the three status flags that
     * setSelectMap starts with.
     */
    private void draw(List<ProjectSummary> projectSummaries) {
        if (projectSummaries == null) return;
        listResult.clear();
        for (int i = 0; i < projectSummaries.size(); i++) {
            ProjectSummary project = projectSummaries.get(i);
            if (!project.getStatus().equalsIgnoreCase(FINISHED) && !project.getStatus().equalsIgnoreCase(NOTSTARTED)) {
                listResult.add(project);
            }
        }
        drawMaker();

    }

    /**
     * Redraws from listResult; clear() removes every overlay on the map, the highlight pin
     * included.
     */
    private void drawMaker() {
        baiduMap.clear();
        for (int i = 0; i < listResult.size(); i++) {
            ProjectSummary project = listResult.get(i);
            // A project without coordinates is skipped, but i still advances, so "pos" always
            // equals the position in listResult.
            if(project.getY()==null||project.getX()==null)continue;
            // Y is used as latitude and X as longitude, the same as everywhere else in this class.
            LatLng point = new LatLng(Double.parseDouble(project.getY()), Double.parseDouble( project.getX()));
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .anchor(0.5f, 0.5f)
                    .zIndex(0);
            // The alarm level picks the marker color, and any value outside 0 to 4 gets the
            // level-0 icon; for example, "3" gives maker_so on 监管一张图 and maker_o otherwise.
            if (state.platform == SystemPlatform.监管一张图) {
                switch (Integer.parseInt(project.getPrjAlarm())) {
                    case 0:
                        option.icon(maker_sn);
                        break;
                    case 1:
                        option.icon(maker_sg);
                        break;
                    case 2:
                        option.icon(maker_sy);
                        break;
                    case 3:
                        option.icon(maker_so);
                        break;
                    case 4:
                        option.icon(maker_sr);
                        break;
                    default:
                        option.icon(maker_sn);
                }
            } else {
                switch (Integer.parseInt(project.getPrjAlarm())) {
                    case 0:
                        option.icon(maker_n);
                        break;
                    case 1:
                        option.icon(maker_g);
                        break;
                    case 2:
                        option.icon(maker_y);
                        break;
                    case 3:
                        option.icon(maker_o);
                        break;
                    case 4:
                        option.icon(maker_r);
                        break;
                    default:
                        option.icon(maker_n);
                }
            }
            if (mMapView != null) {
                // mark for click event
                Marker marker = (Marker) baiduMap.addOverlay(option);
                marker.setPerspective(true);
                Bundle bundle = new Bundle();
                // onMarkerClick reads this index back to find the project.
                bundle.putInt("pos", i);
                marker.setExtraInfo(bundle);
            }
        }
    }

    /*
     * 暂停地图控件操作
     *
     * @see com.baidu.mapapi.map.MapView#onPause()
     */
    @Override
    protected void onPause() {
        // The map view needs these lifecycle calls forwarded to pause and resume its rendering.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and the field nulled; after that the cached icons are
        // recycled.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

        maker_g.recycle();
        maker_n.recycle();
        maker_y.recycle();
        maker_o.recycle();
        maker_r.recycle();
        maker1.recycle();
        maker_sg.recycle();
        maker_sn.recycle();
        maker_so.recycle();
    }

    /**
     * Handles a marker tap. Markers without extra info, such as the highlight pin, return false so
     * the map's default handling applies. A project marker gets the pin at its position, puts the
     * project name in the search field and opens the detail dialog; returning true marks the tap
     * as handled.
     */
    @Override
    public boolean onMarkerClick(Marker arg0) {

        if (arg0.getExtraInfo() == null) {
            return false;
        }
        int pos = arg0.getExtraInfo().getInt("pos");

        if (marker != null) {
            // Removes the previous pin so that only one highlight stays on the map.
            marker.remove();
        }
        OverlayOptions option;
        // An anchor of (0.5, 1) puts the pin's tip on the point, while project markers are
        // centered at (0.5, 0.5).
        option = new MarkerOptions()
                .position(arg0.getPosition())
                .icon(maker1)
                .anchor(0.5f, 1f)
                .zIndex(0);
        marker = (Marker) baiduMap.addOverlay(option);
        searchEdt.setText(listResult.get(pos).getName());
        searchCloseBtn.setVisibility(View.VISIBLE);

        // When the dialog reports a chosen project, jumpActivity receives it.
        ProjectInfoDialog dialog = new ProjectInfoDialog(this, R.style.auddialog, listResult.get(pos), new UIExecute<ProjectSummary>() {

            @Override
            public void doInUI(ProjectSummary result) throws ParseException {
                jumpActivity(result);
            }
        });
        dialog.show();
        // Stretches the dialog to the full display width.
        setDialogWidth(dialog);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from AllProjectListActivity (request 100). Result 1 means a project
        // was picked and stored in application state; result 2 brings back edited filter flags;
        // other codes are ignored.
        if (requestCode == 100) {
            switch (resultCode) {
                case 1:
                    ProjectSummary projectSummary = state.getProjectSummary();
                    LatLng point = new LatLng(Double.parseDouble(projectSummary.getY()), Double.parseDouble( projectSummary.getX()));
                    // Zoom 17 brings the map close in on the picked project, and the pin and
                    // dialog then repeat the marker-tap steps.
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 17);
                    baiduMap.animateMapStatus(statusUpdate);
                    if (marker != null) {
                        marker.remove();
                    }
                    OverlayOptions option;
                    option = new MarkerOptions()
                            .position(point)
                            .icon(maker1)
                            .anchor(0.5f, 1f)
                            .zIndex(0);
                    marker = (Marker) baiduMap.addOverlay(option);
                    searchEdt.setText(projectSummary.getName());
                    searchCloseBtn.setVisibility(View.VISIBLE);

                    ProjectInfoDialog dialog = new ProjectInfoDialog(this, R.style.auddialog, projectSummary, new UIExecute<ProjectSummary>() {

                        @Override
                        public void doInUI(ProjectSummary result) throws ParseException {
                            jumpActivity(result);
                        }
                    });
                    dialog.show();
                    setDialogWidth(dialog);
                    break;
                case 2:
                    System.out.println("***********************************");
                    // The returned flags replace selectMap entirely, and the markers are then
                    // refiltered from projectSummaries.
                    SerializableHashMap myMap = (SerializableHashMap) data.getExtras().getSerializable("map");
                    selectMap = myMap.getMap();
                    setIconSearchSuggestionList("");
                    break;
            }
        }
    }

    /**
     * Sets the dialog window width to the default display's width in pixels.
     */
    private void setDialogWidth(Dialog dialog) {
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Stores the project in application state so that the next screen can read it, then opens the
     * screen for the platform; other platform values only store it.
     */
    private void jumpActivity(ProjectSummary projectSummary) {
        ApplicationState applicationState = (ApplicationState) getApplication();

        applicationState.setProjectSummary(projectSummary);
        switch (applicationState.platform) {
            case 专家系统:
                ViewUtility.NavigateActivity(this, MainTabActivity.class);
                break;
            case 监管一张图:
                ViewUtility.NavigateActivity(this, SuperviseHomeActivity.class);
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        getProjectSummaryList();
    }

    @OnClick({R.id.d_btn, R.id.search_close_btn, R.id.search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.d_btn:
                // Toggles the tilt between 0 and -45 degrees, swaps the button background to
                // match, and keeps the rest of the current map status.
                int overlook = 0;
                if (is3D) {
                    view.setBackgroundResource(R.drawable.d_rotation);
                    overlook = 0;
                    is3D = false;
                } else {
                    view.setBackgroundResource(R.drawable.d_rotation_2);
                    overlook = -45;
                    is3D = true;
                }
                MapStatus m = new MapStatus.Builder(baiduMap
                        .getMapStatus()).overlook(overlook).build();
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(m);
                baiduMap.animateMapStatus(u);
                break;
            case R.id.search_close_btn:
                // Clears the search text, removes the highlight pin and recenters on a fixed point
                // at zoom 12.
                searchEdt.setText("");
                searchCloseBtn.setVisibility(View.GONE);
                if (marker != null) {
                    marker.remove();
                }
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.23794, 121.564991), 12);
                baiduMap.animateMapStatus(statusUpdate);
                break;
            case R.id.search_ll:
                searchEdt.setText("");
                searchCloseBtn.setVisibility(View.GONE);
                // Passes the current flags to the list screen in a serializable wrapper; request
                // code 100 routes its result back to onActivityResult.
                SerializableHashMap serializableMap = new SerializableHashMap();
                serializableMap.setMap(selectMap);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                ViewUtility.NavigateActivityForResult(this, AllProjectListActivity.class, bundle, 100);
                break;
        }
    }

    /**
     * Starting flags: only Monitoring is shown, and every alarm flag is off, which means no alarm
     * filtering.
     */
    private void setSelectMap() {
        selectMap.put(NOMAL, true);
        selectMap.put(FINISHED, false);
        selectMap.put(NOTSTARTED, false);
        selectMap.put("0", false);
        selectMap.put("1", false);
        selectMap.put("2", false);
        selectMap.put("3", false);
        selectMap.put("4", false);
    }

    /**
     * Rebuilds listResult from projectSummaries in two stages. The status stage copies everything,
     * including unknown statuses, when all three status flags are on; otherwise it keeps projects
     * whose status has an enabled flag. The alarm stage keeps projects whose PrjAlarm flag is on
     * if any alarm flag is set, and keeps all of them if none is. Example: with Monitoring and
     * Finished on and alarm "2" on, a Monitoring project at alarm "2" stays, while a Finished
     * project at "1" is dropped.
     */
    private void setIconSearchSuggestionList(String s) {
        listResult.clear();
        // 项目列表尚未加载时不做筛选
        if (projectSummaries == null) return;
        List<ProjectSummary> list2 = new ArrayList<>();
        if (selectMap.get(NOMAL) && selectMap.get(FINISHED) && selectMap.get(NOTSTARTED)) {
            list2.addAll(projectSummaries);
        } else {
            for (int i = 0; i < projectSummaries.size(); i++) {
                ProjectSummary project = projectSummaries.get(i);
                // Each status is checked separately; the three strings differ, so a project is
                // added at most once.
                if (selectMap.get(FINISHED) && project.getStatus().equalsIgnoreCase(FINISHED)) {
                    list2.add(project);
                }
                if (selectMap.get(NOMAL) && project.getStatus().equalsIgnoreCase(NOMAL)) {
                    list2.add(project);
                }
                if (selectMap.get(NOTSTARTED) && project.getStatus().equalsIgnoreCase(NOTSTARTED)) {
                    list2.add(project);
                }
            }

        }
        List<ProjectSummary> list3 = new ArrayList<>();

        if (selectMap.get("0") || selectMap.get("1") || selectMap.get("2") || selectMap.get("3") || selectMap.get("4")) {
            for (int i = 0; i < list2.size(); i++) {
                ProjectSummary project = list2.get(i);
                if (selectMap.get(project.getPrjAlarm())) {
                    list3.add(project);
                }
            }
        } else {
            list3.addAll(list2);
        }
        listResult.addAll(list3);
        drawMaker();
    }

    @OnClick({R.id.selected_btn,R.id.right_btn,R.id.cv_img_activity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent =new Intent(this,RegisterActivity.class);
                intent.putExtra("add",true);
                startActivity(intent);
                break;
            case R.id.selected_btn:
                if(showback){
                    finish();
                }else {
                    // Logging out clears the stored "code", turns off "auto", opens SMS login,
                    // then closes this screen.
                    SPUtils.put(this, "code", "");
                    startActivity(new Intent(this, SMSLoginActivity.class));
                    SPUtils.put(this, "auto", false);
                    finish();
                }
                break;
            case R.id.cv_img_activity:
                filter();
                break;
        }
    }
    /**
     * List positions 0, 1 and 2 map to FINISHED, NOMAL and NOTSTARTED, in both the selection
     * callback and the preselection.
     */
    String[] items={"已完成","进行中","未开始"};
    /**
     * Working list rebuilt each time the filter dialog is shown.
     */
    ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Shows a multi-choice status dialog. Each change to the checks resets the three status flags,
     * sets the checked ones and refilters at once, so the map updates before the user confirms.
     * autoDismiss is off, so the cancel and confirm buttons only close the dialog; alarm flags are
     * not touched.
     */
    private void filter(){
        final MaterialDialog show =new MaterialDialog.Builder(this).title("工程状态").items(items).
                neutralText("取消").onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

            }
        }).autoDismiss(false).itemsCallbackMultiChoice(null,new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                // Unchecked statuses must become false, so the flags are cleared first; for
                // example, checking only position 0 leaves FINISHED true and the other two false.
                clearMap();
                for (Integer i:which) {
                    switch (i){
                        case 0:
                            selectMap.put(FINISHED, true);
                            break;
                        case 1:
                            selectMap.put(NOMAL, true);
                            break;
                        case 2:
                            selectMap.put(NOTSTARTED, true);
                            break;
                    }
                }
                setIconSearchSuggestionList("");
                // Returning true accepts the change, so the checks stay as the user set them.
                return true;
            }
        }).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
        // Pre-checks the items whose status flags are currently on.
        show.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ids.clear();
                Boolean finished=selectMap.get(FINISHED);
                Boolean monitoring=selectMap.get(NOMAL);
                Boolean notStarted=selectMap.get(NOTSTARTED);
                if(finished){
                    ids.add(0);
                }
                if(monitoring){
                    ids.add(1);
                }                if(notStarted){
                    ids.add(2);
                }
                Integer[] indices=new Integer[ids.size()];
                ids.toArray(indices);
                show.setSelectedIndices(indices);
            }
        });
    }

    /**
     * Clears only the three status flags; the alarm flags keep their values.
     */
    private void clearMap() {
        selectMap.put(NOMAL,false);
        selectMap.put(FINISHED,false);
        selectMap.put(NOTSTARTED,false);
    }
}
