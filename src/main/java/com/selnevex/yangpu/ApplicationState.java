/*
 * An Application subclass that holds login details, the current project and data passed from one
 * screen to the next, reachable anywhere through getInstance. onCreate records the instance and
 * initializes the image loader with its default configuration; getInstance returns null before
 * that. All of these fields are in-memory values, lost when the process ends, and nothing here
 * synchronizes access to them.
 */
package com.selnevex.yangpu;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selnevex.model.AutoHoles;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.PointData1;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.enums.SystemPlatform;

/**
 * 全局状态：登录信息、当前工程和各页面之间传递的数据
 */
public class ApplicationState extends Application {

    /**
     * Set in onCreate, which the platform runs before any activity or service of the app is
     * created.
     */
    private static ApplicationState instance;

    /**
     * This field is public and is never assigned in this class, so it is null until other code
     * sets it.
     */
    public SystemPlatform platform;

    private String loginName;
    /**
     * Stored by setKey; this class has no getter for it.
     */
    private String key;
    /**
     * Stored by setAuthName; this class has no getter for it.
     */
    private String authName;
    private ProjectSummary projectSummary;
    /**
     * The last monitoring round number and date, stored as strings exactly as they are given.
     */
    private String lastMonitorNumber;
    private String lastMonitorDate;
    private AutoHoles autoHoles;
    private LastestBoreHolePointData lastestBoreHolePointData;
    private MonitorPointDateByDateType monitorPointDateByDateType;
    private PointData1 pointData1;
    private String pointType;

    public static ApplicationState getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ImageLoader has to be initialized before it is used. Doing it here makes it ready before
        // any screen loads images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public ProjectSummary getProjectSummary() {
        return projectSummary;
    }

    public void setProjectSummary(ProjectSummary projectSummary) {
        this.projectSummary = projectSummary;
    }

    public String getLastMonitorNumber() {
        return lastMonitorNumber;
    }

    public void setLastMonitorNumber(String lastMonitorNumber) {
        this.lastMonitorNumber = lastMonitorNumber;
    }

    public String getLastMonitorDate() {
        return lastMonitorDate;
    }

    public void setLastMonitorDate(String lastMonitorDate) {
        this.lastMonitorDate = lastMonitorDate;
    }

    public AutoHoles getAutoHoles() {
        return autoHoles;
    }

    /**
     * Stores the value that getAutoHoles returns.
     */
    public void setAutoDatas(AutoHoles autoHoles) {
        this.autoHoles = autoHoles;
    }

    public LastestBoreHolePointData getLastestBoreHolePointData() {
        return lastestBoreHolePointData;
    }

    public void setLastestBoreHolePointData(LastestBoreHolePointData lastestBoreHolePointData) {
        this.lastestBoreHolePointData = lastestBoreHolePointData;
    }

    public MonitorPointDateByDateType getMonitorPointDateByDateType() {
        return monitorPointDateByDateType;
    }

    public void setMonitorPointDateByDateType(MonitorPointDateByDateType monitorPointDateByDateType) {
        this.monitorPointDateByDateType = monitorPointDateByDateType;
    }

    public PointData1 getPointData1() {
        return pointData1;
    }

    public void setPointData1(PointData1 pointData1) {
        this.pointData1 = pointData1;
    }

    public String getPointType() {
        return pointType;
    }
}
