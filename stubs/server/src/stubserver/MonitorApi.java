// Stand-in for the app's backend: monitoring data, point follows, curves, safety warnings, monitoring times,
// automated monitoring (the port-8812 API), workload, publish statistics and period reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Data.f2;
import static stubserver.Data.m;

class MonitorApi {

    private final Data d;

    MonitorApi(Data d) {
        this.d = d;
    }

    void register(StubServer s) {
        s.on("/api/MonitorData/GetUserPointDatas", this::userPointDatas);
        s.on("/api/MonitorData/GetTimeDataSummaryForCity", this::timeDataSummary);
        s.on("/api/MonitorData/GetMonitorPrjDatas", this::monitorPrjDatas);
        s.on("/api/MonitorPoint/UserPointFollow", this::userPointFollow);
        s.on("/api/Curve/GetPointHistoryCurve", this::pointHistoryCurve);
        s.on("/api/Curve/GetPointHistoryCurveList", this::pointHistoryCurveList);
        s.on("/api/Curve/GetBoreHoleCurve", this::boreHoleCurve);
        s.on("/api/Curve/GetLastBoreHoleCurve", this::boreHoleCurve);
        s.on("/api/Curve/GetBoreHoleCurveList2", this::boreHoleCurveList);
        s.on("/api/SecurityWarning/GetProjectMonthSummary", q -> monthSummary(q.p("pitID"), ym(q.p("searchMonth"))));
        s.on("/api/SecurityWarning/GetDaylySummary", this::daylySummary);
        s.on("/api/SecurityWarning/GetTimeDataAlarmSummary", this::timeDataAlarmSummary);
        s.on("/api/SecurityWarning/GetTimeAlarmSummary", this::timeAlarmSummary);
        s.on("/api/SecurityWarning/GetTimeAlarmDatas", this::timeAlarmDatas);
        s.on("/api/SecurityWarning/GetProjectPointAlarmSummary", this::pointAlarmSummary);
        s.on("/api/SecurityWarning/Home", this::safeWarnHome);
        s.on("/api/SummaryReport/GetMonitorTimes", this::monitorTimes);
        s.on("/api/SummaryReport/AddProjectSummaryReport", this::addMonitorTime);
        s.on("/api/MonitorData/GetMonitorSummary", this::autoSummary);
        s.on("/api/MonitorData/GetAreaSummary", this::autoAreaSummary);
        s.on("/api/MonitorData/GetHoleDatas", this::autoHoleDatas);
        s.on("/api/MonitorData/GetNomalSummary", this::autoNormalSummary);
        s.on("/api/MonitorData/GetPointDatas", this::autoPointDatas);
        s.on("/api/WorkLoad/GetWorkloadStatistics", this::workload);
        s.on("/api/Publish/GetPublishStatistics", this::publishStatistics);
        s.on("/api/PeriodReport/GetPitPeriodReports", this::periodReports);
        s.on("/api/PeriodReport/GetPitPeriodReportDetail", this::periodReport);
    }

    // ---- points ----

    private boolean followed(String login, String point) {
        String l = d.login(login);
        return d.follows.stream().anyMatch(f -> f.PointID.equals(point) && f.LoginName.equalsIgnoreCase(l));
    }

    private Map<String, Object> pointData(Data.Calc c, String login, String date) {
        return m("PointID", c.p.ID, "PointName", c.p.Name, "PointType", Data.hole(c.item) ? "测斜" : "普通", "MonitorDate", date,
                "MonitorTime", String.valueOf(c.t.MonitorTime), "CurrentChangeValue", f2(c.cur()), "CurrentDepthValue", c.depth(c.iCur),
                "DailyChangeValue", f2(c.daily()), "DailyDepthValue", c.depth(c.iDaily), "TotalChangeValue", f2(c.total()),
                "TotalDepthValue", c.depth(c.iTotal), "Note", c.r.Note, "MonitorItemID", c.item.ID, "MonitorItemName", c.item.Name,
                "IsAttention", followed(login, c.p.ID), "MeasureUnit", c.item.MeasureUnit);
    }

    private Data.Calc latestCalc(Data.Point p) {
        List<Data.Reading> rs = d.readings(p.ID);
        return rs.isEmpty() ? null : d.calc(p, rs.get(rs.size() - 1).Time);
    }

    private Object userPointDatas(StubServer.Req q) {
        String login = q.p("loginName");
        List<Object> list = new ArrayList<>();
        for (Data.Item i : d.items(String.valueOf(q.p("pitID")))) {
            List<Object> pts = new ArrayList<>();
            for (Data.Point p : d.points(i.ID)) {
                Data.Calc c = followed(login, p.ID) ? latestCalc(p) : null;
                if (c != null) pts.add(pointData(c, login, c.t.MonitorDate));
            }
            if (!pts.isEmpty()) list.add(m("MonitorPrjID", i.ID, "MonitorPrjName", i.Name, "DataType", i.DataType, "PointDatas", pts));
        }
        return list;
    }

    private List<Data.Calc> itemCalcs(Data.Item i, Data.MTime t) {
        List<Data.Calc> list = new ArrayList<>();
        for (Data.Point p : d.points(i.ID)) {
            Data.Calc c = t == null ? null : d.calc(p, t.MonitorTime);
            if (c != null) list.add(c);
        }
        return list;
    }

    private static Data.Calc max(List<Data.Calc> cs, java.util.function.ToDoubleFunction<Data.Calc> f) {
        return cs.stream().max(Comparator.comparingDouble(c -> Math.abs(f.applyAsDouble(c)))).orElse(null);
    }

    private Object timeDataSummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.MTime t = d.time(pit, q.p("monitorTime"));
        List<Object> list = new ArrayList<>();
        for (Data.Item i : d.items(pit)) {
            List<Data.Calc> cs = itemCalcs(i, t);
            if (cs.isEmpty()) continue;
            Data.Calc mt = max(cs, Data.Calc::total), mc = max(cs, Data.Calc::cur), md = max(cs, Data.Calc::daily);
            StringBuilder note = new StringBuilder();
            for (Data.Calc c : cs) if (!c.r.Note.isEmpty()) note.append(c.p.Name).append("：").append(c.r.Note).append("；");
            list.add(m("MonitorPrjID", i.ID, "MonitorPrjName", i.Name, "DataType", i.DataType, "Note", note.toString(),
                    "MeasureUnit", i.MeasureUnit, "MaxTotalVariance", f2(mt.total()), "MaxTotalVarianceName", mt.p.Name,
                    "MaxTotalVarianceAlertState", mt.totalState, "MaxCurrentVariance", f2(mc.cur()), "MaxCurrentVarianceName", mc.p.Name,
                    "MaxDailyVariance", f2(md.daily()), "MaxDailyVarianceName", md.p.Name, "MaxDailyVarianceAlertState", md.dailyState));
        }
        return list;
    }

    private Object monitorPrjDatas(StubServer.Req q) {
        Data.Item i = d.item(String.valueOf(q.p("prjID")));
        List<Object> list = new ArrayList<>();
        if (i == null) return list;
        for (Data.Calc c : itemCalcs(i, d.time(i.PitID, q.p("monitorTime")))) list.add(pointData(c, q.p("loginName"), c.t.MonitorDate));
        return list;
    }

    private Object userPointFollow(StubServer.Req q) {
        Data.Point p = d.point(String.valueOf(q.p("PointID")));
        String login = d.login(q.p("LoginName"));
        if (p == null || login == null) return "false";
        d.follows.removeIf(f -> f.PointID.equals(p.ID) && f.LoginName.equalsIgnoreCase(login));
        if (Boolean.parseBoolean(q.p("Follow"))) {
            Data.Follow f = new Data.Follow();
            f.LoginName = login;
            f.PointID = p.ID;
            f.PointType = q.p("PointType");
            f.PitID = d.item(p.ItemID).PitID;
            d.follows.add(f);
        }
        return "true";
    }

    // ---- curves ----

    private Map<String, Object> pointDataAt(Data.Calc c, int i) {
        return m("ID", c.p.ID + "-" + c.t.MonitorTime + "-" + i, "MonitorTime", String.valueOf(c.t.MonitorTime), "MonitorDate", c.t.MonitorDate,
                "CurrentValue", f2(c.r.V.get(i)), "CurrentVariance", f2(c.cur.get(i)), "TotalVariance", f2(c.total.get(i)),
                "TotalWarningState", c.totalState(i), "DailyVariance", f2(c.daily.get(i)), "DailyWarningState", c.dailyState(i),
                "Note", c.r.Note, "PitProjectID", c.item.PitID, "MonitorProjectID", c.item.ID, "Code", c.p.Name, "PointDepth", c.depth(i));
    }

    private Data.Point findPoint(StubServer.Req q, String nameKey) {
        String id = q.p("pointID") != null ? q.p("pointID") : q.p("holeID");
        if (id != null) return d.point(id);
        String name = q.p(nameKey);
        for (Data.Point p : d.points(String.valueOf(q.p("prjID")))) if (p.Name.equals(name)) return p;
        return null;
    }

    private Object curve(Data.Point p, String from, String to) {
        Data.Item i = d.item(p.ItemID);
        List<Object> list = new ArrayList<>();
        for (Data.Reading r : d.readings(p.ID)) {
            Data.Calc c = d.calc(p, r.Time);
            String day = Data.day(c.t.MonitorDate);
            if ((from == null || day.compareTo(Data.day(from)) >= 0) && (to == null || day.compareTo(Data.day(to)) <= 0))
                list.add(pointDataAt(c, c.iTotal));
        }
        return m("MonitorItemID", i.ID, "monitorItemName", i.Name, "AlertSettings", i.AlertSettings, "MonitorDataType", i.DataType,
                "PointID", p.ID, "PointName", p.Name, "MonitorPointDataList", list, "StartDT", from, "EndDT", to);
    }

    /** A point's readings over one week or one month back from its latest reading. */
    private Object pointHistoryCurve(StubServer.Req q) {
        Data.Point p = findPoint(q, "pointName");
        Data.Calc last = p == null ? null : latestCalc(p);
        if (last == null) return null;
        String end = last.t.MonitorDate;
        String type = String.valueOf(q.p("dateType"));
        String start = type.equals("一周") ? Data.dt(end).minusDays(7).format(Data.ISO)
                : type.equals("一月") ? Data.dt(end).minusMonths(1).format(Data.ISO) : d.calc(p, d.readings(p.ID).get(0).Time).t.MonitorDate;
        return curve(p, start, end);
    }

    private Object pointHistoryCurveList(StubServer.Req q) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(q.body).getAsJsonArray()) {
            Data.Point p = d.point(e.getAsString());
            if (p != null) list.add(curve(p, Data.date(q.p("startDT")), Data.date(q.p("endDT"))));
        }
        return list;
    }

    private Object hole(Data.Point p, Data.MTime t) {
        Data.Calc c = p == null || t == null ? null : d.calc(p, t.MonitorTime);
        if (c == null) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < c.r.V.size(); i++) list.add(pointDataAt(c, i));
        return m("AlertSettings", c.item.AlertSettings, "BoreHoleID", p.ID, "BoreHoleName", p.Name,
                "BoreDepth", p.Depths == null ? null : f2(p.Depths.get(p.Depths.size() - 1)), "BoreHoleDataList", list);
    }

    private Object boreHoleCurve(StubServer.Req q) {
        Data.Point p = findPoint(q, "holeName");
        if (p == null) return null;
        String time = q.p("monitorTime");
        if (time == null) {
            Data.Calc c = latestCalc(p);
            return c == null ? null : hole(p, c.t);
        }
        return hole(p, d.time(d.item(p.ItemID).PitID, time));
    }

    private Object boreHoleCurveList(StubServer.Req q) {
        JsonObject o = JsonParser.parseString(q.body).getAsJsonObject();
        Data.Point p = d.point(key(o, "holeID").getAsString());
        List<Object> list = new ArrayList<>();
        if (p == null) return list;
        for (JsonElement t : key(o, "times").getAsJsonArray()) {
            Object h = hole(p, d.time(d.item(p.ItemID).PitID, t.getAsInt()));
            if (h != null) list.add(h);
        }
        return list;
    }

    static JsonElement key(JsonObject o, String name) {
        for (String k : o.keySet()) if (k.equalsIgnoreCase(name)) return o.get(k);
        return new JsonArray();
    }

    // ---- safety warnings ----

    /** Year and month out of any date text ("2024-5", "2024-05-01", ...). */
    private static int[] ym(String s) {
        String[] n = String.valueOf(s).replaceAll("\\D+", " ").trim().split(" ");
        return n.length >= 2 ? new int[]{Integer.parseInt(n[0]), Integer.parseInt(n[1])} : new int[]{LocalDate.now().getYear(), LocalDate.now().getMonthValue()};
    }

    private Object monthSummary(String pit, int[] ym) {
        List<Object> list = new ArrayList<>();
        for (Data.MTime t : d.times(String.valueOf(pit))) {
            LocalDate day = Data.dt(t.MonitorDate).toLocalDate();
            String type = d.publishType(pit, t.MonitorTime);
            if (day.getYear() == ym[0] && day.getMonthValue() == ym[1] && !type.equals("None"))
                list.add(m("AlarmType", type, "ExaminationDate", t.MonitorDate.replace('T', ' ')));
        }
        return list.isEmpty() ? "null" : list;
    }

    /** Point counts and shares per alarm level (红色报警, 橙色报警, 黄色报警, 未报警), optionally with the points. */
    private List<Map<String, Object>> levels(String pit, Data.MTime t, boolean asText, boolean withPoints) {
        List<Data.Calc> cs = t == null ? new ArrayList<>() : d.calcs(pit, t.MonitorTime);
        List<Map<String, Object>> list = new ArrayList<>();
        if (cs.isEmpty()) return list;
        for (int l = 3; l >= 0; l--) {
            List<Object> pts = new ArrayList<>();
            for (Data.Calc c : cs) if (c.level == l) pts.add(pointData(c, null, c.t.MonitorDate));
            double pct = (double) pts.size() / cs.size();
            Map<String, Object> e = m("AlarmType", Data.LEVEL_CN[l], "Count", asText ? (Object) String.valueOf(pts.size()) : pts.size(),
                    "Percent", asText ? (Object) String.format("%.4f", pct) : pct);
            if (withPoints) e.put("points", pts);
            list.add(e);
        }
        return list;
    }

    private Map<String, Object> pulishSummary(String pit, Data.MTime t) {
        Data.Exam e = d.exam(pit, t.MonitorTime);
        Data.ExpertExam ex = d.expert(pit, t.MonitorTime);
        return m("ID", e != null ? e.ID : t.ID, "MonitorTime", t.MonitorTime, "MonitorDate", Data.day(t.MonitorDate),
                "AlarmType", d.publishType(pit, t.MonitorTime), "ExpertOpinion", ex == null ? null : ex.Opinion, "Note", e == null || e.Note == null ? "" : e.Note);
    }

    private Object daylySummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID")), day = Data.day(Data.date(q.p("searchDay")));
        List<Object> list = new ArrayList<>();
        for (Data.MTime t : d.times(pit))
            if (Data.day(t.MonitorDate).equals(day)) {
                Data.Exam e = d.exam(pit, t.MonitorTime);
                list.add(m("MonitorTime", String.valueOf(t.MonitorTime), "MonitorDate", t.MonitorDate.substring(0, 16).replace('T', ' '),
                        "AlarmType", d.publishType(pit, t.MonitorTime), "Note", e == null ? "" : e.Note,
                        "DataSummary", levels(pit, t, true, false), "calendarFills", new ArrayList<>()));
            }
        return list;
    }

    private Object timeDataAlarmSummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.MTime t = d.time(pit, q.p("monitorTime"));
        if (t == null) return "null";
        Data.SiteInspect site = null;
        for (Data.SiteInspect s : d.inspects)
            if (s.PitProjectID.equals(pit) && String.valueOf(t.MonitorTime).equals(s.MonitorTimes)) site = s;
        return m("PulishSummary", pulishSummary(pit, t), "SiteInspect", site, "DataSummary", levels(pit, t, false, false));
    }

    private List<Data.Calc> atLevel(List<Data.Calc> cs, String alarmType) {
        int l = Data.levelOf(alarmType);
        cs.removeIf(c -> c.level != l);
        return cs;
    }

    private Object timeAlarmSummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.MTime t = d.time(pit, q.p("monitorTime"));
        List<Object> list = new ArrayList<>();
        for (Data.Item i : d.items(pit)) {
            int n = atLevel(itemCalcs(i, t), q.p("alarmType")).size();
            if (n > 0) list.add(m("MonitorPrjID", i.ID, "MonitorPrjName", i.Name, "PointCount", n, "DataType", i.DataType));
        }
        return list;
    }

    private Object timeAlarmDatas(StubServer.Req q) {
        Data.Item i = d.item(String.valueOf(q.p("prjID")));
        List<Object> list = new ArrayList<>();
        if (i != null)
            for (Data.Calc c : atLevel(itemCalcs(i, d.time(i.PitID, q.p("monitorTime"))), q.p("alarmType")))
                list.add(pointData(c, null, c.t.MonitorDate.substring(0, 16)));
        return m("PointDatas", list);
    }

    private Object pointAlarmSummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        return levels(pit, d.time(pit, q.p("monitorTime")), true, true);
    }

    private Object safeWarnHome(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.MTime t = d.latest(pit);
        if (t == null) return "null";
        Object month = monthSummary(pit, ym(LocalDate.now().toString()));
        return m("PulishSummary", pulishSummary(pit, t), "DataSummary", levels(pit, t, false, false),
                "MonthSummary", month instanceof String ? new ArrayList<>() : month);
    }

    // ---- monitoring times ----

    private Object monitorTimes(StubServer.Req q) {
        List<Object> list = new ArrayList<>();
        List<Data.MTime> ts = d.times(String.valueOf(q.p("pitID")));
        for (int i = ts.size() - 1; i >= 0; i--)
            list.add(m("MonitorTime", String.valueOf(ts.get(i).MonitorTime), "MonitorDate", ts.get(i).MonitorDate));
        return list;
    }

    /** A new monitoring time; its data release starts unsent, waiting for the project's monitoring team. */
    private Object addMonitorTime(StubServer.Req q) {
        Data.Project p = d.project(String.valueOf(q.p("PitProjectID")));
        String number = q.p("MonitorTime"), date = Data.date(q.p("MonitorDate"));
        if (p == null || number == null || !number.matches("\\d+") || date == null || d.time(p.ID, Integer.parseInt(number)) != null)
            return "false";
        Data.MTime t = new Data.MTime();
        t.ID = d.id();
        t.PitID = p.ID;
        t.MonitorTime = Integer.parseInt(number);
        t.MonitorDate = date;
        t.UploadDate = Data.now();
        d.times.add(t);
        Data.Exam e = new Data.Exam();
        e.ID = d.id();
        e.PitID = p.ID;
        e.Times = t.MonitorTime;
        e.Status = "NoSend";
        e.FlowLoginName = p.Reviewers.get("team");
        d.exams.add(e);
        return m("ID", t.ID, "PitProjectID", p.ID, "MonitorTime", t.MonitorTime, "MonitorDate", t.MonitorDate);
    }

    // ---- automated monitoring (port 8812) ----

    private Data.AutoProject auto(StubServer.Req q) {
        for (Data.AutoProject a : d.auto) if (a.ProjectCount.equals(q.p("project_count"))) return a;
        return null;
    }

    private Data.AutoArea area(StubServer.Req q) {
        Data.AutoProject a = auto(q);
        if (a != null) for (Data.AutoArea ar : a.Areas) if (String.valueOf(ar.AreaID).equals(q.p("areaID"))) return ar;
        return null;
    }

    private static Data.AutoSeries last(List<Data.AutoSeries> s) {
        return s.get(s.size() - 1);
    }

    /** The deepest-moving depth of a hole group at one reading. */
    private static Map<String, Object> groupMax(Data.AutoArea ar, Data.AutoGroup g, Data.AutoSeries s) {
        int best = 0;
        for (int i = 1; i < s.values.size(); i++) if (Math.abs(s.values.get(i)) > Math.abs(s.values.get(best))) best = i;
        return m("PointID", ar.Groups.indexOf(g) * 100 + best + 1, "PointName", g.GroupName + "-" + g.Depths.get(best) + "m",
                "cal_value3", s.values.get(best), "mdate", s.mdate, "units", ar.Unit);
    }

    private static Map<String, Object> pointLatest(Data.AutoArea ar, Data.AutoPoint p) {
        Data.AutoSeries s = last(p.Series);
        return m("PointID", p.PointID, "PointName", p.PointName, "cal_value3", round(s.values.get(0) - p.Series.get(0).values.get(0)),
                "mdate", s.mdate, "units", ar.Unit);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Object error() {
        return m("Message", "出现错误。");
    }

    private Object autoSummary(StubServer.Req q) {
        Data.AutoProject a = auto(q);
        if (a == null) return m("Message", "请求无效。");
        List<Object> list = new ArrayList<>();
        for (Data.AutoArea ar : a.Areas) {
            Map<String, Object> max = null;
            List<Map<String, Object>> cands = new ArrayList<>();
            for (Data.AutoGroup g : ar.Groups) cands.add(groupMax(ar, g, last(g.Series)));
            for (Data.AutoPoint p : ar.Points) cands.add(pointLatest(ar, p));
            for (Map<String, Object> c : cands)
                if (max == null || Math.abs((Double) c.get("cal_value3")) > Math.abs((Double) max.get("cal_value3"))) max = c;
            list.add(m("AreaID", ar.AreaID, "AreaName", ar.AreaName, "AreaType", ar.AreaType, "MaxPoint", max));
        }
        return list;
    }

    private Object autoAreaSummary(StubServer.Req q) {
        Data.AutoArea ar = area(q);
        if (ar == null || ar.Groups.isEmpty()) return error();
        List<Object> list = new ArrayList<>();
        for (Data.AutoGroup g : ar.Groups) list.add(m("GroupName", g.GroupName, "MaxPoint", groupMax(ar, g, last(g.Series))));
        return list;
    }

    private Object autoHoleDatas(StubServer.Req q) {
        Data.AutoArea ar = area(q);
        Data.AutoGroup g = ar == null ? null : ar.Groups.stream().filter(x -> x.GroupName.equals(q.p("groupName"))).findFirst().orElse(null);
        if (g == null) return error();
        String at = Data.date(q.p("mdate"));
        Data.AutoSeries s = g.Series.get(0);
        for (Data.AutoSeries x : g.Series) if (at == null || x.mdate.compareTo(at) <= 0) s = x;
        List<Object> datas = new ArrayList<>();
        for (int i = 0; i < g.Depths.size(); i++) datas.add(m("depth", g.Depths.get(i), "cal_value3", s.values.get(i)));
        return m("HoleName", g.GroupName, "mdate", s.mdate, "datas", datas);
    }

    private Object autoNormalSummary(StubServer.Req q) {
        Data.AutoArea ar = area(q);
        if (ar == null || ar.Points.isEmpty()) return error();
        List<Object> list = new ArrayList<>();
        for (Data.AutoPoint p : ar.Points) list.add(pointLatest(ar, p));
        return list;
    }

    private Object autoPointDatas(StubServer.Req q) {
        Data.AutoArea ar = area(q);
        Data.AutoPoint p = ar == null ? null : ar.Points.stream().filter(x -> String.valueOf(x.PointID).equals(q.p("realdrop_number"))).findFirst().orElse(null);
        if (p == null) return error();
        String from = Data.date(q.p("startDT")), to = Data.date(q.p("endDT"));
        List<Object> datas = new ArrayList<>();
        for (Data.AutoSeries s : p.Series)
            if ((from == null || s.mdate.compareTo(from) >= 0) && (to == null || s.mdate.compareTo(to) <= 0))
                datas.add(m("cal_value3", round(s.values.get(0) - p.Series.get(0).values.get(0)), "mdate", s.mdate,
                        "measure_value1", s.values.get(0), "pointName", p.PointName, "project_count", Integer.parseInt(q.p("project_count")),
                        "realdrop_number", p.PointID));
        return m("AreaID", ar.AreaID, "AreaName", ar.AreaName, "PointName", p.PointName, "Unit", ar.Unit, "datas", datas);
    }

    // ---- workload, publish statistics, period report ----

    private Object workload(StubServer.Req q) {
        String json = q.params.containsKey("") ? q.params.get("") : q.body;
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String pit = key(o, "pitID").getAsString();
        List<Object> list = new ArrayList<>();
        for (Data.Item i : d.items(pit)) {
            int n = 0;
            for (JsonElement t : key(o, "times").getAsJsonArray())
                for (Data.Point p : d.points(i.ID)) if (d.calc(p, t.getAsInt()) != null) n++;
            list.add(m("Name", i.Name, "PointCount", n));
        }
        return list;
    }

    private Object publishStatistics(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        List<Data.MTime> ts = d.times(pit);
        int files = 0, reports = 0;
        for (Data.SiteInspect s : d.inspects) if (s.PitProjectID.equals(pit)) files += s.Images.size();
        for (Data.SafetyInspect s : d.safetyInspects) if (s.PitProjectID.equals(pit)) files += s.Images.size();
        for (Data.Stage s : d.stages) if (s.PitID.equals(pit)) files += s.Images.size();
        for (Data.Risk r : d.risks) if (r.PitID.equals(pit)) for (Data.RiskFlow f : r.Flows) if (f.FileName != null) files++;
        for (Data.Exam e : d.exams) if (e.PitID.equals(pit) && e.Status.equals("Published")) reports++;
        long news = d.topics.stream().filter(t -> t.PitID.equals(pit)).count();
        Map<String, Object> r = m("MonitorDate", null, "MonitorTimes", "0", "Days", 0, "Frequency", "",
                "TotalFiles", String.valueOf(files), "TotalNews", String.valueOf(news), "TotalReports", String.valueOf(reports));
        if (ts.isEmpty()) return r;
        Data.MTime first = ts.get(0), last = ts.get(ts.size() - 1);
        long span = ChronoUnit.DAYS.between(Data.dt(first.MonitorDate).toLocalDate(), Data.dt(last.MonitorDate).toLocalDate()) + 1;
        r.putAll(m("MonitorDate", last.MonitorDate, "MonitorTimes", String.valueOf(last.MonitorTime),
                "Days", (int) ChronoUnit.DAYS.between(Data.dt(last.MonitorDate).toLocalDate(), Data.dt(last.UploadDate).toLocalDate()),
                "Frequency", new java.text.DecimalFormat("0.##").format((double) ts.size() / span)));
        return r;
    }

    /** The head of a weekly (周报) or monthly (月报) report over the period holding a day; its times go into ts. */
    private Map<String, Object> period(Data.Project p, LocalDate day, boolean monthly, List<Data.MTime> ts) {
        LocalDate start = monthly ? day.withDayOfMonth(1) : day.with(DayOfWeek.MONDAY);
        LocalDate end = monthly ? start.plusMonths(1).minusDays(1) : start.plusDays(6);
        List<Data.MTime> all = d.times(p.ID);
        for (Data.MTime t : all) {
            LocalDate td = Data.dt(t.MonitorDate).toLocalDate();
            if (!td.isBefore(start) && !td.isAfter(end)) ts.add(t);
        }
        int period = 1;
        if (!all.isEmpty()) {
            LocalDate first = Data.dt(all.get(0).MonitorDate).toLocalDate();
            period += monthly ? (int) ChronoUnit.MONTHS.between(first.withDayOfMonth(1), start) : (int) ChronoUnit.WEEKS.between(first.with(DayOfWeek.MONDAY), start);
        }
        String date = ts.isEmpty() ? end + "T00:00:00" : ts.get(ts.size() - 1).MonitorDate;
        String[] week = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        return m("ReportType", monthly ? "月报" : "周报", "PeriodTime", period, "ReportDate", date, "StartDate", start + "T00:00:00",
                "EndDate", end + "T00:00:00", "WeekDay", week[Data.dt(date).getDayOfWeek().getValue() - 1], "PID", p.ID, "PitName", p.Name);
    }

    /** Every week and month that holds monitoring times, newest first. */
    private Object periodReports(StubServer.Req q) {
        Data.Project p = d.project(String.valueOf(q.p("pitID")));
        List<Object> list = new ArrayList<>();
        if (p == null) return list;
        List<String> seen = new ArrayList<>();
        List<Data.MTime> all = d.times(p.ID);
        for (int i = all.size() - 1; i >= 0; i--)
            for (boolean monthly : new boolean[]{false, true}) {
                List<Data.MTime> ts = new ArrayList<>();
                Map<String, Object> r = period(p, Data.dt(all.get(i).MonitorDate).toLocalDate(), monthly, ts);
                if (seen.contains(r.get("ReportType") + "" + r.get("StartDate"))) continue;
                seen.add(r.get("ReportType") + "" + r.get("StartDate"));
                r.putAll(m("Content", d.summary(p.ID, ts.get(ts.size() - 1)).get("MonitorPntDescription"), "ReadFlag", false));
                list.add(r);
            }
        return list;
    }

    /** One period report, built from that period's monitoring times. */
    private Object periodReport(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.Project p = d.project(pit);
        if (p == null) return null;
        String type = String.valueOf(q.p("reportType"));
        Data.MTime latest = d.latest(pit);
        String rd = Data.date(q.p("reportDate")) != null ? Data.date(q.p("reportDate")) : latest != null ? latest.MonitorDate : Data.now();
        List<Data.MTime> ts = new ArrayList<>();
        Map<String, Object> report = period(p, Data.dt(rd).toLocalDate(), type.contains("月") || type.toLowerCase().contains("month"), ts);
        LocalDate end = Data.dt((String) report.get("EndDate")).toLocalDate();
        int points = 0, dailyAlarms = 0, totalAlarms = 0;
        List<Object> workloads = new ArrayList<>(), reports = new ArrayList<>();
        for (Data.Item i : d.items(pit)) {
            int itemTimes = 0, itemPoints = 0;
            Data.Calc cur = null, total = null;
            for (Data.MTime t : ts) {
                List<Data.Calc> cs = itemCalcs(i, t);
                if (!cs.isEmpty()) itemTimes++;
                itemPoints += cs.size();
                for (Data.Calc c : cs) {
                    if (!c.dailyState.equals("Normal")) dailyAlarms++;
                    if (!c.totalState.equals("Normal")) totalAlarms++;
                    if (cur == null || Math.abs(c.cur()) > Math.abs(cur.cur())) cur = c;
                }
                Data.Calc mt = max(cs, Data.Calc::total);
                if (mt != null) total = mt;
            }
            points += itemPoints;
            workloads.add(m("MonitorProjectID", i.ID, "MonitorProjectName", i.Name, "PID", pit, "TimeCount", itemTimes, "PointCount", itemPoints));
            if (cur != null)
                reports.add(m("CurMaxValue", Double.parseDouble(f2(cur.cur())), "CurPointID", cur.p.ID, "CurPointName", cur.p.Name,
                        "MonitorProjectID", i.ID, "MonitorProjectName", i.Name, "TotalMaxValue", Double.parseDouble(f2(total.total())),
                        "TotalPointID", total.p.ID, "TotalPointName", total.p.Name, "DataType", i.DataType, "MeasureUnit", i.MeasureUnit));
        }
        List<Object> alarms = new ArrayList<>();
        for (String level : new String[]{"Red", "Orange", "Yellow"}) {
            int n = 0;
            for (Data.MTime t : ts) if (d.publishType(pit, t.MonitorTime).equals(level)) n++;
            alarms.add(m("AlarmCount", n, "AlarmType", level, "PID", pit));
        }
        List<Object> progress = new ArrayList<>();
        List<Data.Progress> ps = new ArrayList<>();
        for (Data.Progress pr : d.progress)
            if (pr.PitID.equals(pit) && Data.dt(pr.Start).toLocalDate().compareTo(end) <= 0) ps.add(pr);
        ps.sort(Comparator.comparingInt((Data.Progress x) -> x.SerialNum));
        for (Data.Progress pr : ps.subList(Math.max(0, ps.size() - 2), ps.size())) progress.add(SiteApi.progressBean(pr));
        report.putAll(m("workLoadReport", m("PID", pit, "TimeCount", ts.size(), "PointCount", points, "prjWorkLoads", workloads),
                "summaryAlarm", alarms, "pointAlarm", m("DailyCount", dailyAlarms, "PID", pit, "SumCount", dailyAlarms + totalAlarms, "TotalCount", totalAlarms),
                "summaryReport", ts.isEmpty() ? null : d.summary(pit, ts.get(ts.size() - 1)), "pointReports", reports, "progress", progress));
        return report;
    }
}
