// Stand-in for the app's backend: site patrols, supervision inspections, construction progress and stages, topics,
// data-release reviews, expert warnings, alarm SMS and risk flows.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.Data.m;

class SiteApi {

    private static final Map<String, String> ROLE = Map.of("team", "监测单位", "charge", "项目负责人", "audit", "审核人", "auth", "审定人");

    private final Data d;

    SiteApi(Data d) {
        this.d = d;
    }

    void register(StubServer s) {
        s.on("/api/Inspect/GetProjectInspects",
                q -> newestFirst(d.inspects.stream().filter(i -> i.PitProjectID.equals(q.p("pitID"))), i -> i.Date));
        s.on("/api/Inspect/AddInspect", q -> saveSite(q, false));
        s.on("/api/Inspect/UpdateInspect", q -> saveSite(q, true));
        s.on("/api/Inspect/DeleteSiteInspect", q -> String.valueOf(d.inspects.removeIf(i -> i.ID.equals(q.p("inspectID")))));
        s.on("/api/SafetyInspect/GetProjectInspects",
                q -> newestFirst(d.safetyInspects.stream().filter(i -> i.PitProjectID.equals(q.p("pitID"))), i -> i.UploadDate));
        s.on("/api/SafetyInspect/GetInspectDetail",
                q -> d.safetyInspects.stream().filter(i -> i.ID.equals(q.p("inspectID"))).findFirst().orElse(null));
        s.on("/api/SafetyInspect/AddInspect", q -> saveSafety(q, false));
        s.on("/api/SafetyInspect/UpdateInspect", q -> saveSafety(q, true));
        s.on("/api/SafetyInspect/DeleteSiteInspect", q -> String.valueOf(d.safetyInspects.removeIf(i -> i.ID.equals(q.p("inspectID")))));
        s.on("/api/Progress/GetProjectProgress", this::projectProgress);
        s.on("/api/Progress/GetProgressSubDetails", this::progressSubDetails);
        s.on("/api/Progress/GetPreProgress", this::preProgress);
        s.on("/api/ConstructionStage/AddConstructionStage", this::addStage);
        s.on("/api/Topic/GetTopics", this::topics);
        s.on("/api/Topic/GetTopicDetail", q -> {
            Data.Topic t = topic(q.p("topicID"));
            return t == null ? null : topicJson(t, null);
        });
        s.on("/api/Topic/UserTopicFollow", this::followTopic);
        s.on("/api/Topic/ReplyTopic", this::reply);
        s.on("/api/Topic/CreateTopic", q -> saveTopic(q, false));
        s.on("/api/Topic/UpdateTopic", q -> saveTopic(q, true));
        s.on("/api/Topic/DeleteTopic", q -> String.valueOf(d.topics.removeIf(t -> t.ID.equals(q.params.get("")))));
        s.on("/api/Examination/GetMessageInfo", q -> {
            String text = message(String.valueOf(q.p("pitID")));
            return text == null ? "null" : text;
        });
        s.on("/api/Examination/SendMessageInfo", this::sendMessage);
        s.on("/api/Examination/DoExpertExamination", this::expertExamination);
        s.on("/api/Examination/GetProjectDataExamination", this::projectExaminations);
        s.on("/api/Examination/GetProjectMonthDataExamination", this::monthExaminations);
        s.on("/api/Examination/GetUserDataExamination", q -> examList(q.p("pitID"), e -> same(e.FlowLoginName, q.p("loginName"))));
        s.on("/api/Examination/GetProjectDayDataExamination",
                q -> examList(q.p("pitID"), e -> Data.day(examDate(e)).equals(Data.day(Data.date(q.p("searchDay"))))));
        s.on("/api/Examination/GetDataExaminationDetail", this::examinationDetail);
        s.on("/api/Examination/AnalysisDataExamination", this::analyse);
        s.on("/api/CityPlatformRiskAlarm/GetAllFlows", q -> d.risks.stream().filter(r -> r.ID.equals(q.p("RiskAlarmID")))
                .findFirst().map(r -> (Object) r.Flows).orElse(new ArrayList<>()));
    }

    private boolean same(String a, String b) {
        return a != null && b != null && d.login(a).equalsIgnoreCase(d.login(b));
    }

    // ---- patrols and supervision inspections ----

    private static <T> List<T> newestFirst(Stream<T> items, Function<T, String> date) {
        return items.sorted(Comparator.comparing(date, Comparator.nullsLast(Comparator.<String>reverseOrder()))).collect(Collectors.toList());
    }

    /** Adds or updates a site patrol from InspectJson, DeleteFiles and the uploaded images. */
    private Object saveSite(StubServer.Req q, boolean update) {
        Data.SiteInspect n = StubServer.GSON.fromJson(q.params.get("InspectJson"), Data.SiteInspect.class);
        Data.SiteInspect s = n == null || !update ? n : d.inspects.stream().filter(i -> i.ID.equals(n.ID)).findFirst().orElse(null);
        if (s == null) return "false";
        if (!update) {
            s.ID = d.id();
            s.Images = new ArrayList<>();
            d.inspects.add(s);
        }
        s.Date = Data.date(n.Date) != null ? Data.date(n.Date) : Data.now();
        s.ConditionDescription = n.ConditionDescription;
        s.InspertResult = n.InspertResult;
        if (n.MonitorTimes != null) s.MonitorTimes = n.MonitorTimes;
        images(q, "DeleteFiles", s.Images, s.ID);
        return s;
    }

    /** Adds or updates a supervision inspection from InspectJson, DeleteFiles and the uploaded images. */
    private Object saveSafety(StubServer.Req q, boolean update) {
        Data.SafetyInspect n = StubServer.GSON.fromJson(q.params.get("InspectJson"), Data.SafetyInspect.class);
        Data.SafetyInspect s = n == null || !update ? n : d.safetyInspects.stream().filter(i -> i.ID.equals(n.ID)).findFirst().orElse(null);
        if (s == null) return "false";
        if (!update) {
            s.ID = d.id();
            s.Images = new ArrayList<>();
            d.safetyInspects.add(s);
        }
        s.UploadDate = Data.date(n.UploadDate) != null ? Data.date(n.UploadDate) : Data.now();
        s.Description = n.Description;
        if (n.InspertResult != null) s.InspertResult = n.InspertResult;
        images(q, "DeleteFiles", s.Images, s.ID);
        return s;
    }

    /** Drops the stored images the JSON array in the field deleteKey names (by ID or URL) and adds the uploads. */
    private void images(StubServer.Req q, String deleteKey, List<Data.Image> images, String owner) {
        String json = q.params.get(deleteKey);
        if (json != null && !json.isEmpty())
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray())
                images.removeIf(i -> e.getAsString().equals(i.ID) || e.getAsString().equals(i.ImageUrl));
        images.addAll(d.images(q.uploads, owner));
    }

    // ---- progress and construction stages ----

    static Map<String, Object> progressBean(Data.Progress p) {
        return m("ID", p.ID, "PitProjectID", p.PitID, "ProProgressName", p.Name, "State", p.State, "ProProgressDescribe", p.Describe,
                "CurrentStatus", p.Status, "ProProgressStartDate", p.Start, "ProProgressEndDate", p.End, "ProProgressSerialNum", p.SerialNum,
                "Frequency", p.Frequency, "FrequencyString", p.Frequency);
    }

    private Object projectProgress(StubServer.Req q) {
        List<Object> list = new ArrayList<>();
        d.progress.stream().filter(p -> p.PitID.equals(q.p("pitID"))).sorted(Comparator.comparingInt(p -> p.SerialNum))
                .forEach(p -> list.add(progressBean(p)));
        return list;
    }

    private Map<String, Object> stageJson(Data.Stage s) {
        List<Object> images = new ArrayList<>();
        for (Data.Image i : s.Images) images.add(m("ID", i.ID, "ImageUrl", i.ImageUrl));
        return m("ID", s.ID, "ConstructionStageSerialNum", s.SerialNum, "ConstructionStageName", s.Name, "Detail", s.Detail,
                "ConstructionStartDate", s.Start, "ConstructionEndDate", s.End, "ProProgressID", s.ProgressID, "PitProjectID", s.PitID,
                "Images", images);
    }

    /** A progress's stages (latest serial first) and the monitoring summaries that fall within it. */
    private Object progressSubDetails(StubServer.Req q) {
        List<Object> items = new ArrayList<>(), summaries = new ArrayList<>();
        Data.Progress p = d.progress.stream().filter(x -> x.ID.equals(q.p("progressID"))).findFirst().orElse(null);
        if (p != null) {
            d.stages.stream().filter(s -> s.ProgressID.equals(p.ID))
                    .sorted(Comparator.comparingInt((Data.Stage s) -> Integer.parseInt(s.SerialNum)).reversed())
                    .forEach(s -> items.add(stageJson(s)));
            for (Data.MTime t : d.times(p.PitID))
                if (t.MonitorDate.compareTo(p.Start) >= 0 && (!"已完成".equals(p.Status) || p.End == null || Data.day(t.MonitorDate).compareTo(Data.day(p.End)) <= 0)) {
                    Map<String, Object> sum = d.summary(p.PitID, t);
                    summaries.add(0, m("ID", t.ID, "MonitorTime", t.MonitorTime, "MonitorDate", Data.day(t.MonitorDate),
                            "PitProjectOverview", sum.get("PitProjectOverview")));
                }
        }
        return m("SubItems", items, "SubSummarys", summaries);
    }

    private Object preProgress(StubServer.Req q) {
        String serial = q.p("SerialNum");
        Data.Progress pre = null;
        for (Data.Progress p : d.progress)
            if (p.PitID.equals(q.p("pitID")) && serial != null && p.SerialNum < Integer.parseInt(serial) && (pre == null || p.SerialNum > pre.SerialNum)) pre = p;
        return pre == null ? null : progressBean(pre);
    }

    private Object addStage(StubServer.Req q) {
        String json = q.params.get("StageJson");
        if (json == null) return "false";
        Map<?, ?> in = StubServer.GSON.fromJson(json, Map.class);
        Data.Progress p = d.progress.stream().filter(x -> x.ID.equals(String.valueOf(in.get("ProProgressID")))).findFirst().orElse(null);
        Object serial = in.get("ConstructionStageSerialNum");
        if (p == null || serial == null || !String.valueOf(serial).matches("\\d+")) return "false";
        Data.Stage s = new Data.Stage();
        s.ID = d.id();
        s.PitID = p.PitID;
        s.ProgressID = p.ID;
        s.SerialNum = String.valueOf(serial);
        s.Name = "第" + s.SerialNum + "阶段";
        s.Detail = (String) in.get("Detail");
        s.Start = Data.date((String) in.get("ConstructionStartDate"));
        s.End = Data.date((String) in.get("ConstructionEndDate"));
        s.Images = d.images(q.uploads, s.ID);
        d.stages.add(s);
        return stageJson(s);
    }

    // ---- topics ----

    private Data.Topic topic(String id) {
        return d.topics.stream().filter(t -> t.ID.equals(id)).findFirst().orElse(null);
    }

    private String unitRole(String pit, String login) {
        Data.Project p = d.project(pit);
        return p == null ? "" : d.role(p, login).split(",")[0];
    }

    private Map<String, Object> topicJson(Data.Topic t, String login) {
        List<Object> images = new ArrayList<>();
        for (Data.Image i : t.Images) images.add(m("ID", i.ID, "ImageUrl", i.ImageUrl));
        return m("ID", t.ID, "Title", t.Title, "Content", t.Content, "LoginName", t.LoginName, "UserID", t.LoginName,
                "UserName", d.userName(t.LoginName), "UserRole", unitRole(t.PitID, t.LoginName), "PitProjectID", t.PitID,
                "UpdateTime", t.UpdateTime, "FollowCount", t.Followers.size(), "ReplyCount", t.Replys.size(),
                "IsFollow", t.Followers.stream().anyMatch(f -> same(f, login)), "Images", images, "Replys", t.Replys);
    }

    private Object topics(StubServer.Req q) {
        List<Object> list = new ArrayList<>();
        d.topics.stream().filter(t -> t.PitID.equals(q.p("pitID"))).sorted(Comparator.comparing((Data.Topic t) -> t.UpdateTime).reversed())
                .forEach(t -> list.add(topicJson(t, q.p("loginName"))));
        return list;
    }

    private Object followTopic(StubServer.Req q) {
        Data.Topic t = topic(q.p("TopicID"));
        String login = q.p("LoginName");
        if (t == null || login == null) return "false";
        t.Followers.removeIf(f -> same(f, login));
        if (Boolean.parseBoolean(q.p("Follow"))) t.Followers.add(login);
        return "true";
    }

    private Object reply(StubServer.Req q) {
        Data.Topic t = topic(q.p("TopicID"));
        if (t == null || q.p("Content") == null) return "false";
        Data.Reply r = new Data.Reply();
        r.ID = d.id();
        r.TopicID = t.ID;
        r.Content = q.p("Content");
        r.LoginName = q.p("LoginName");
        r.UserName = d.userName(r.LoginName);
        r.UserRole = unitRole(t.PitID, r.LoginName);
        r.UpdateTime = Data.now();
        r.PitProjectID = t.PitID;
        t.Replys.add(r);
        return r;
    }

    private Object saveTopic(StubServer.Req q, boolean update) {
        String json = q.params.get("TopicJson");
        if (json == null) return "false";
        Data.Topic in = StubServer.GSON.fromJson(json, Data.Topic.class);
        Map<?, ?> raw = StubServer.GSON.fromJson(json, Map.class);
        Data.Topic t = update ? topic(in.ID) : new Data.Topic();
        if (t == null) return "false";
        if (!update) {
            t.ID = d.id();
            t.PitID = String.valueOf(raw.get("PitProjectID"));
            t.LoginName = in.LoginName;
            d.topics.add(t);
        }
        t.Title = in.Title;
        t.Content = in.Content;
        t.UpdateTime = Data.now();
        images(q, "DeleteImgs", t.Images, t.ID);
        return topicJson(t, t.LoginName);
    }

    // ---- alarm SMS and expert warnings ----

    private static final Map<String, String> TYPE_CN = Map.of("Normal", "安全", "Yellow", "黄色预警", "Orange", "橙色预警", "Red", "红色预警", "None", "未指定");

    private String message(String pit) {
        Data.Project p = d.project(pit);
        Data.MTime t = d.latest(pit);
        if (p == null || t == null) return null;
        Data.ExpertExam ex = d.expert(pit, t.MonitorTime);
        return String.format("%s：第%d次监测(%s)，工程综合报警类别：%s，测点数据：%s。%s", p.Name, t.MonitorTime, Data.day(t.MonitorDate),
                TYPE_CN.get(d.publishType(pit, t.MonitorTime)), d.dataAlarm(pit, t.MonitorTime), ex == null ? "" : "专家意见：" + ex.Opinion);
    }

    private Object sendMessage(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.Project p = d.project(pit);
        String text = message(pit);
        if (text == null) return "false";
        java.util.Set<String> phones = new java.util.LinkedHashSet<>();
        for (Data.Contact c : p.Contacts) phones.add(c.Phone);
        if (Boolean.parseBoolean(q.p("checkFlag"))) for (String s : p.Supervisors) phones.add(d.user(s) == null ? s : d.user(s).Phone);
        for (String phone : phones) {
            System.out.println("SMS to " + phone + ": " + text);
            d.messages.add(phone + ": " + text);
        }
        return "true";
    }

    private Object expertExamination(StubServer.Req q) {
        String pit = String.valueOf(q.p("PitProjectID")), type = q.p("AlarmType");
        Data.MTime t = q.p("Times") == null ? null : d.time(pit, q.p("Times"));
        if (t == null || type == null || !List.of("Normal", "Yellow", "Orange", "Red").contains(type)) return "false";
        Data.ExpertExam e = new Data.ExpertExam();
        e.PitID = pit;
        e.Times = t.MonitorTime;
        e.AlarmType = type;
        e.Opinion = q.params.getOrDefault("Opinion", "");
        e.Date = Data.now();
        d.expertExams.add(e);
        return "true";
    }

    // ---- data-release reviews: team sends, charge checks, audit examines, auth authorises ----

    private static String step(String status) {
        switch (status) {
            case "NoSend": case "NotPass": return "team";
            case "WaitingCheck": return "charge";
            case "WaitingExamine": return "audit";
            case "WaitingAuthorize": return "auth";
            default: return null;
        }
    }

    private String examDate(Data.Exam e) {
        Data.MTime t = d.time(e.PitID, e.Times);
        return t == null ? null : t.MonitorDate;
    }

    private Object projectExaminations(StubServer.Req q) {
        String login = q.p("loginName");
        List<Object> list = new ArrayList<>();
        for (Data.Project p : d.projects) {
            if (p.Reviewers.values().stream().noneMatch(r -> same(r, login))) continue;
            List<Object> users = new ArrayList<>();
            for (String role : new String[]{"team", "charge", "audit", "auth"}) {
                String who = p.Reviewers.get(role);
                long n = d.exams.stream().filter(e -> e.PitID.equals(p.ID) && role.equals(step(e.Status))).count();
                users.add(m("UserName", d.userName(who), "LoginName", who, "Count", n));
            }
            list.add(m("PitID", p.ID, "PitName", p.Name, "lstExamination", users));
        }
        return list;
    }

    private Object monthExaminations(StubServer.Req q) {
        String[] n = String.valueOf(q.p("searchMonth")).replaceAll("\\D+", " ").trim().split(" ");
        String month = n.length >= 2 ? String.format("%s-%02d", n[0], Integer.parseInt(n[1])) : Data.now().substring(0, 7);
        List<Object> list = new ArrayList<>();
        for (Data.Exam e : d.exams)
            if (e.PitID.equals(q.p("pitID")) && examDate(e) != null && examDate(e).startsWith(month))
                list.add(m("AlarmType", e.AlarmType, "ExaminationDate", examDate(e).replace('T', ' ')));
        return list.isEmpty() ? "null" : list;
    }

    private Object examList(String pit, java.util.function.Predicate<Data.Exam> filter) {
        List<Object> list = new ArrayList<>();
        d.exams.stream().filter(e -> e.PitID.equals(pit) && examDate(e) != null && filter.test(e))
                .sorted(Comparator.comparingInt((Data.Exam e) -> e.Times).reversed())
                .forEach(e -> list.add(m("ID", e.ID, "AlarmType", e.AlarmType, "DataAuditStatus", e.Status, "Times", String.valueOf(e.Times),
                        "monitorDate", Data.day(examDate(e)))));
        return list;
    }

    private Object examinationDetail(StubServer.Req q) {
        Data.Exam e = d.exams.stream().filter(x -> x.ID.equals(q.p("dataExamID"))).findFirst().orElse(null);
        if (e == null) return null;
        return m("ID", e.ID, "AlarmType", e.AlarmType, "DataAuditStatus", e.Status, "Times", String.valueOf(e.Times),
                "monitorDate", Data.day(examDate(e)), "DataAlarm", d.dataAlarm(e.PitID, e.Times), "FirstRed", e.FirstRed,
                "FlowLoginName", e.FlowLoginName == null ? "" : e.FlowLoginName, "FlowUserName", e.FlowLoginName == null ? "" : d.userName(e.FlowLoginName),
                "Note", e.Note, "lstFlow", e.Flows);
    }

    private Object analyse(StubServer.Req q) {
        Data.Exam e = d.exams.stream().filter(x -> x.ID.equals(q.p("DataExamID"))).findFirst().orElse(null);
        Data.Project p = e == null ? null : d.project(e.PitID);
        String login = q.p("LoginName"), result = String.valueOf(q.p("ResultType"));
        if (p == null || login == null) return "false";
        String step = step(e.Status);
        Data.Flow f = new Data.Flow();
        boolean team = same(p.Reviewers.get("team"), login);
        if (team && result.equals("Send") && "team".equals(step)) {
            e.Status = "WaitingCheck";
            f.Action = "Submit";
        } else if (team && result.equals("Cancel") && e.Status.equals("WaitingCheck")) {
            e.Status = "NoSend";
            f.Action = "Submit";
        } else if (step != null && !step.equals("team") && same(e.FlowLoginName, login) && (result.equals("Pass") || result.equals("NoPass"))) {
            f.Action = step.equals("charge") ? "Check" : step.equals("audit") ? "Examine" : "Authorize";
            if (step.equals("charge")) {
                String type = q.p("AlarmType");
                if (type != null && List.of("None", "Normal", "Yellow", "Orange", "Red").contains(type)) e.AlarmType = type;
                e.Note = q.p("Situation");
                e.FirstRed = String.valueOf(Boolean.parseBoolean(q.p("IsRisk")));
            }
            e.Status = result.equals("NoPass") ? "NotPass"
                    : step.equals("charge") ? "WaitingExamine" : step.equals("audit") ? "WaitingAuthorize" : "Published";
        } else {
            return "false";
        }
        f.Date = Data.now().replace('T', ' ');
        f.RoleName = team && f.Action.equals("Submit") ? ROLE.get("team") : ROLE.get(step);
        f.UserName = d.userName(login);
        f.Result = result;
        f.Content = q.params.getOrDefault("Content", "");
        e.Flows.add(f);
        String next = step(e.Status);
        e.FlowLoginName = next == null ? "" : p.Reviewers.get(next);
        return "true";
    }
}
