// Stand-in for the app's backend: accounts (SMS code, login, applications), app version, projects, plan page, contacts.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Data.m;

class UserApi {

    private final Data d;

    UserApi(Data d) {
        this.d = d;
    }

    void register(StubServer s) {
        s.on("/api/User/GetUserApplyCode", this::getUserApplyCode);
        s.on("/api/User/CheckUserApplyCode", this::checkUserApplyCode);
        s.on("/api/User/AppLogin", q -> login(q, true));
        s.on("/api/User/Login", q -> login(q, false));
        s.on("/api/User/GetAllUserUnits", q -> d.units);
        s.on("/api/User/AddUserApply", this::addUserApply);
        s.on("/api/Apk/GetAPK", q -> d.apk);
        s.on("/api/FoundationProject/GetProjectsByLoginName", q -> projects(q, false));
        s.on("/api/FoundationProject/GetSupervisionProjectsByLoginName", q -> projects(q, true));
        s.on("/api/FoundationProject/SetProjectAttention", this::setProjectAttention);
        s.on("/api/FoundationProject/GetProjectSummary", this::projectSummary);
        s.on("/api/FoundationProject/GetProjectDetail", this::projectDetail);
        s.on("/api/FoundationProject/GetProjectInfo", this::projectInfo);
        s.on("/api/FoundationProject/GetAutoPtojectCount", this::autoProjectCount);
        s.on("/api/Gis/GetProjectMapXmlByPid", this::gis);
        s.on("/api/Contact/GetProjectContacts", q -> {
            Data.Project p = d.project(q.p("pitID"));
            return p == null ? new ArrayList<>() : p.Contacts;
        });
    }

    private Object getUserApplyCode(StubServer.Req q) {
        String phone = q.p("phonenumber");
        if (phone == null) return "false";
        System.out.println("SMS to " + phone + ": " + d.newSmsCode(phone));
        return "true";
    }

    private Object checkUserApplyCode(StubServer.Req q) {
        String phone = q.p("phonenumber"), code = q.p("code");
        Map<String, Object> msg = m("stat", "error", "code", "code error", "UserName", "", "IsZjzUser", -1);
        if (phone == null || code == null || !code.equals(d.smsCodes.get(phone))) return msg;
        Data.User u = d.user(phone);
        if (u != null) {
            msg.putAll(m("stat", "ok", "code", u.AuthKey, "UserName", u.UserName, "IsZjzUser", u.IsZjzUser));
        } else if (d.pending(phone)) {
            msg.put("code", "apply exist");
            for (Data.Application a : d.applications) if (!a.Approved && phone.equals(a.Telephone)) msg.put("UserName", a.UserName);
        } else {
            msg.put("code", "user not exist");
        }
        return msg;
    }

    private Object login(StubServer.Req q, boolean app) {
        Data.User u = d.user(q.p("name"));
        boolean ok = u != null && u.Password != null && u.Password.equals(q.p("passwd"));
        Map<String, Object> r = m("IsValid", String.valueOf(ok), "Context", ok ? "登录成功" : "用户名或密码错误", "AuthKey", ok ? u.AuthKey : "");
        if (app) r.putAll(m("UserName", ok ? u.UserName : "", "IsZjzUser", ok ? u.IsZjzUser : -1));
        return r;
    }

    private Object addUserApply(StubServer.Req q) {
        JsonObject o = JsonParser.parseString(q.body).getAsJsonObject();
        Data.Application a = new Data.Application();
        a.Telephone = str(o, "Telephone");
        a.UserName = str(o, "UserName");
        a.UnitType = str(o, "UnitType");
        a.CompanyName = str(o, "CompanyName");
        a.ProjectName = str(o, "ProjectName");
        a.ProjectCode = str(o, "ProjectCode");
        a.Date = Data.now();
        if (a.Telephone == null || a.ProjectName == null || a.ProjectCode == null || a.UnitType == null) return "false";
        d.applications.add(a);
        return "true";
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsString() : null;
    }

    private Object projects(StubServer.Req q, boolean supervision) {
        String login = d.login(q.p("loginName"));
        List<Object> list = new ArrayList<>();
        for (Data.Project p : d.projects) {
            if (supervision ? !p.Supervisors.contains(login) : !p.Roles.containsKey(login)) continue;
            Data.Progress cur = d.currentProgress(p.ID);
            list.add(m("ID", p.ID, "Name", p.Name, "Status", p.Status, "PrjAlarm", d.prjAlarm(p.ID), "X", p.X, "Y", p.Y,
                    "Manager", p.Manager, "PrjCondition", cur != null ? cur.Name : p.PrjCondition,
                    "IsAttention", p.Attention.contains(login), "UserRole", d.role(p, login)));
        }
        return list;
    }

    private Object setProjectAttention(StubServer.Req q) {
        Data.Project p = d.project(q.p("pitID"));
        String login = d.login(q.p("loginName"));
        if (p == null || login == null) return "false";
        p.Attention.remove(login);
        if (Boolean.parseBoolean(q.p("IsAttention"))) p.Attention.add(login);
        return "true";
    }

    /** The latest monitoring time's summary with the project's counts and its latest risk alarm. */
    private Object projectSummary(StubServer.Req q) {
        String pit = String.valueOf(q.p("pitID"));
        Data.MTime t = d.latest(pit);
        if (t == null) return null;
        Map<String, Object> r = d.summary(pit, t);
        long inspects = d.inspects.stream().filter(i -> i.PitProjectID.equals(pit)).count()
                + d.safetyInspects.stream().filter(i -> i.PitProjectID.equals(pit)).count();
        Object risk = null;
        for (Data.Risk k : d.risks) {
            if (!k.PitID.equals(pit)) continue;
            List<Object> files = new ArrayList<>();
            for (Data.RiskFlow f : k.Flows) if (f.FileName != null) files.add(m("FileName", f.FileName, "FilePath", f.FilePath));
            risk = m("ID", Integer.parseInt(k.ID), "PID", Integer.parseInt(pit), "Name", k.Name, "AlarmType", k.AlarmType, "AlarmDate", k.AlarmDate,
                    "AlarmTime", k.AlarmTime, "Description", k.Description, "State", k.State, "IsCase", k.IsCase, "source", k.Source,
                    "PromptType", k.PromptType, "RiskFlowFiles", files);
        }
        r.putAll(m("TimeCount", d.times(pit).size(), "InspectCount", inspects,
                "ReportCount", d.exams.stream().filter(e -> e.PitID.equals(pit) && e.Status.equals("Published")).count(), "Risk", risk));
        return r;
    }

    private Object projectDetail(StubServer.Req q) {
        Data.Project p = d.project(q.p("pitID"));
        if (p == null) return null;
        return m("ID", p.ID, "Name", p.Name, "Code", p.Code, "Manager", p.Manager, "X", p.X, "Y", p.Y, "PitLevel", p.PitLevel,
                "DigDepth", p.DigDepth, "SurroundType", p.SurroundType, "SurroundDepth", p.SurroundDepth,
                "ActuralStartDate", p.ActuralStartDate, "ActualCompletionDate", p.ActualCompletionDate);
    }

    private Object projectInfo(StubServer.Req q) {
        Data.Project p = d.project(q.p("pitID"));
        return p == null ? null : m("Description", p.Description, "Images", p.Images);
    }

    private Object autoProjectCount(StubServer.Req q) {
        Data.Project p = d.project(q.p("pitID"));
        return p == null || p.AutoCount == null ? "0" : p.AutoCount;
    }

    private Object gis(StubServer.Req q) {
        String pit = q.p("pitID");
        String svg = d.planSvg(pit);
        if (svg == null) return "null";
        String url = d.base + "/gis/" + pit + ".html";
        return m("GisUrl", url, "ProjectMapDetail", d.project(pit).Name, "ProjectMapUrl", url, "svg_xml", svg,
                "svg_extent", List.of(0.0, 0.0, 400.0, 300.0));
    }
}
