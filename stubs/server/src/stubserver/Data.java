// Stand-in for the app's backend: the replacement server's in-memory store, loaded from seed.json, with the
// calculations every summary is built from (changes between monitoring times, alert states, alarm levels).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Gson maps the seed's JSON keys directly onto these public field names, so renaming a field
 * (Replys, ActuralStartDate and the like) changes which keys are read. Gson skips the transient
 * fields below, so those start from their Java initial values on every load.
 */
public class Data {

    public static class User { public String LoginName, Phone, Password, UserName, AuthKey; public int IsZjzUser; }

    public static class Application { public String Telephone, UserName, UnitType, CompanyName, ProjectName, ProjectCode, Date; public boolean Approved; }

    public static class Apk { public String Version, Url; }

    public static class Contact { public String Titles, Name, Units, Phone; }

    public static class Project {
        public String ID, Name, Code, Status, X, Y, Manager, PrjCondition, PitLevel, DigDepth, SurroundType, SurroundDepth,
                ActuralStartDate, ActualCompletionDate, Description, AutoCount;
        /**
         * Images holds seed file names until load passes each one through seedImage, which swaps
         * it for a URL on this server.
         */
        public List<String> Images = new ArrayList<>(), Supervisors = new ArrayList<>(), Attention = new ArrayList<>();
        /** login name → role text, e.g. "监测单位,风险发布,风险评估" (expert platform access). */
        public Map<String, String> Roles = new LinkedHashMap<>();
        /** team, charge, audit, auth → login name. */
        public Map<String, String> Reviewers = new LinkedHashMap<>();
        public List<Contact> Contacts = new ArrayList<>();
    }

    /**
     * Each limit is decimal text, and null means there is no bound on that side. beyond parses the
     * text with Double.parseDouble, so a limit that is not a number throws when a Calc computes
     * its state.
     */
    public static class Alert {
        public String TotalAlertUpLimit, TotalAlertLowerLimit, TotalWarningUpLimit, TotalWarningLowerLimit,
                DailyAlertUpLimit, DailyAlertLowerLimit, DailyWarningUpLimit, DailyWarningLowerLimit;
    }

    public static class Item { public String ID, PitID, Name, DataType, MeasureUnit; public Alert AlertSettings; }

    /** A monitoring point, or a borehole when Depths is set. Values (seed only) hold one entry per monitoring time. */
    public static class Point { public String ID, ItemID, Name; public List<Double> Depths; public JsonArray Values; }

    /**
     * Time is the MonitorTime number of an MTime in the same project. V holds one value, or one
     * per Depths entry, and calc pairs it position by position with the earlier and the first
     * readings.
     */
    public static class Reading { public String PointID, Note = ""; public int Time; public List<Double> V; }

    /**
     * load rewrites both dates into the ISO form. Without that rewrite, dt and day would fail on
     * them.
     */
    public static class MTime { public String ID, PitID, MonitorDate, UploadDate, Overview, Summarize; public int MonitorTime; }

    public static class Follow { public String LoginName, PointID, PointType, PitID; }

    public static class Flow { public String Date, Action, RoleName, UserName, Result, Content; }

    /**
     * AlarmType and FirstRed default to the strings "None" and "false", not to null. publishType
     * only uses AlarmType once Status equals "Published".
     */
    public static class Exam {
        public String ID, PitID, Status, AlarmType = "None", Note, FirstRed = "false", FlowLoginName;
        public int Times;
        public List<Flow> Flows = new ArrayList<>();
    }

    public static class ExpertExam { public String PitID, AlarmType, Opinion, Date; public int Times; }

    public static class Image { public String ID, Name, BelongedObjectID, ImageUrl, Note; }

    public static class Progress {
        public String ID, PitID, Name, State, Describe, Status, Start, End, Frequency;
        public int SerialNum;
    }

    public static class Stage {
        public String ID, PitID, ProgressID, SerialNum, Name, Detail, Start, End;
        public List<Image> Images = new ArrayList<>();
    }

    public static class Reply { public String ID, TopicID, Content, LoginName, UserName, UserRole, UpdateTime, PitProjectID; }

    public static class Topic {
        public String ID, PitID, Title, Content, LoginName, UpdateTime;
        public List<Image> Images = new ArrayList<>();
        public List<Reply> Replys = new ArrayList<>();
        public List<String> Followers = new ArrayList<>();
    }

    public static class SiteInspect {
        public String ID, PitProjectID, Date, ConditionDescription, LoginName, MonitorTimes, ProcessAuditPerson, InspertResult;
        public List<Image> Images = new ArrayList<>();
    }

    public static class SafetyInspect {
        public String ID, PitProjectID, UploadDate, Description, LoginName, InspertResult;
        public List<Image> Images = new ArrayList<>();
    }

    public static class RiskFlow { public String State, UploadDate, Description, UserName, Phone, FileName, FilePath; }

    public static class Risk {
        public String ID, PitID, Name, AlarmType, AlarmDate, PromptType, Source, Description;
        public int State, AlarmTime;
        public boolean IsCase;
        public List<RiskFlow> Flows = new ArrayList<>();
    }

    public static class AutoSeries { public String mdate; public List<Double> values; }

    public static class AutoGroup { public String GroupName; public List<Double> Depths; public List<AutoSeries> Series = new ArrayList<>(); }

    public static class AutoPoint { public int PointID; public String PointName; public List<AutoSeries> Series = new ArrayList<>(); }

    public static class AutoArea {
        public int AreaID;
        public String AreaName, AreaType, Unit;
        public List<AutoGroup> Groups = new ArrayList<>();
        public List<AutoPoint> Points = new ArrayList<>();
    }

    public static class AutoProject { public String ProjectCount; public List<AutoArea> Areas = new ArrayList<>(); }

    public List<User> users = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<String> units = new ArrayList<>();
    public Apk apk;
    public List<Project> projects = new ArrayList<>();
    public List<Item> items = new ArrayList<>();
    public List<Point> points = new ArrayList<>();
    public List<Reading> readings = new ArrayList<>();
    public List<MTime> times = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Exam> exams = new ArrayList<>();
    public List<ExpertExam> expertExams = new ArrayList<>();
    public List<Progress> progress = new ArrayList<>();
    public List<Stage> stages = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<SiteInspect> inspects = new ArrayList<>();
    public List<SafetyInspect> safetyInspects = new ArrayList<>();
    public List<Risk> risks = new ArrayList<>();
    public List<AutoProject> auto = new ArrayList<>();
    public String helpDocument;
    /** Alarm SMS texts sent through Examination/SendMessageInfo. */
    public List<String> messages = new ArrayList<>();
    /**
     * Maps a phone to its latest code; newSmsCode overwrites any earlier code for that phone.
     */
    public Map<String, String> smsCodes = new HashMap<>();

    /**
     * Prefix of every URL this store hands out, such as base + "/files/" + name. It is set by
     * load, not read from the seed.
     */
    transient String base;
    transient File files;
    /**
     * The counter starts at 5000 on every load, because transient fields are not read from the
     * seed.
     */
    private transient int nextId = 5000;
    private transient final Random random = new Random();

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * These arrays are indexed by Calc.level (0 to 3), and levelOf maps a label back to its index.
     */
    static final String[] LEVEL_EN = {"Normal", "Yellow", "Orange", "Red"};
    static final String[] LEVEL_CN = {"未报警", "黄色报警", "橙色报警", "红色报警"};

    /**
     * Each non-null entry at index i of a point's Values becomes a Reading with Time i + 1, so the
     * first entry belongs to monitoring time 1. A null entry leaves that time without a reading.
     * An array entry gives one value per depth. Every date is put into the ISO form here, because
     * dt, day and calc later parse them strictly.
     */
    static Data load(Reader seed, String base, File files) throws IOException {
        Data d = StubServer.GSON.fromJson(seed, Data.class);
        d.base = base;
        d.files = files;
        for (MTime t : d.times) {
            t.MonitorDate = date(t.MonitorDate);
            // A missing UploadDate falls back to the already normalised MonitorDate.
            t.UploadDate = t.UploadDate == null ? t.MonitorDate : date(t.UploadDate);
        }
        for (Point p : d.points) {
            for (int i = 0; p.Values != null && i < p.Values.size(); i++) {
                JsonElement e = p.Values.get(i);
                if (e.isJsonNull()) continue;
                Reading r = new Reading();
                r.PointID = p.ID;
                r.Time = i + 1;
                r.V = new ArrayList<>();
                if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.V.add(x.getAsDouble());
                else r.V.add(e.getAsDouble());
                d.readings.add(r);
            }
            p.Values = null;
        }
        for (Project p : d.projects) {
            p.ActuralStartDate = date(p.ActuralStartDate);
            p.ActualCompletionDate = date(p.ActualCompletionDate);
            p.Images.replaceAll(d::seedImage);
        }
        // Flow dates keep the ISO digits but use a space in place of the T.
        for (Exam e : d.exams) for (Flow f : e.Flows) f.Date = date(f.Date).replace('T', ' ');
        for (ExpertExam e : d.expertExams) e.Date = date(e.Date);
        for (Progress p : d.progress) {
            p.Start = date(p.Start);
            p.End = date(p.End);
        }
        for (Stage s : d.stages) {
            s.Start = date(s.Start);
            s.End = date(s.End);
            d.seedImages(s.Images, s.ID);
        }
        for (Topic t : d.topics) {
            t.UpdateTime = date(t.UpdateTime);
            d.seedImages(t.Images, t.ID);
            for (Reply r : t.Replys) r.UpdateTime = date(r.UpdateTime);
        }
        for (SiteInspect s : d.inspects) {
            s.Date = date(s.Date);
            d.seedImages(s.Images, s.ID);
        }
        for (SafetyInspect s : d.safetyInspects) {
            s.UploadDate = date(s.UploadDate);
            d.seedImages(s.Images, s.ID);
        }
        for (Risk r : d.risks) {
            r.AlarmDate = date(r.AlarmDate);
            for (RiskFlow f : r.Flows) {
                f.UploadDate = date(f.UploadDate);
                // Only flows that name a file get a FilePath. documents lists the same names.
                if (f.FileName != null) f.FilePath = base + "/doc/" + f.FileName;
            }
        }
        for (AutoProject a : d.auto)
            for (AutoArea ar : a.Areas) {
                for (AutoGroup g : ar.Groups) for (AutoSeries s : g.Series) s.mdate = date(s.mdate);
                for (AutoPoint p : ar.Points) for (AutoSeries s : p.Series) s.mdate = date(s.mdate);
            }
        // A seed user without an AuthKey gets a new random key on each load, so that key changes
        // with every restart.
        for (User u : d.users) if (u.AuthKey == null) u.AuthKey = UUID.randomUUID().toString().replace("-", "");
        // A relative APK URL gets a small placeholder file holding "apk " plus the version, and
        // the URL is then rewritten to point at it on this server.
        if (d.apk != null && !d.apk.Url.startsWith("http")) {
            Files.write(new File(files, d.apk.Url).toPath(), ("apk " + d.apk.Version).getBytes());
            d.apk.Url = base + "/files/" + d.apk.Url;
        }
        return d;
    }

    // ---- dates ----

    private static final Pattern RELATIVE = Pattern.compile("^([+-]?\\d{1,3})\\s+(\\d{1,2}):(\\d{2})$");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /** Any date text (yyyy/MM/dd HH:mm, yyyy-MM-dd HH:mm:ss, ISO with offset, or "-3 09:00" = 09:00 three days ago) → yyyy-MM-ddTHH:mm:ss. */
    static String date(String s) {
        if (s == null || s.trim().isEmpty() || s.equals("null")) return null;
        Matcher rel = RELATIVE.matcher(s.trim());
        if (rel.find()) {
            return LocalDate.now().plusDays(Integer.parseInt(rel.group(1))).atStartOfDay()
                    .plusHours(Integer.parseInt(rel.group(2))).plusMinutes(Integer.parseInt(rel.group(3))).format(ISO);
        }
        // Otherwise the first six digit runs are read as year, month, day, hour, minute and
        // second, and any further numbers are ignored. An ISO text with an offset therefore keeps
        // its local time, and the offset is neither applied nor kept. Fewer than three numbers
        // gives null. Missing time parts become 0. A value out of range, such as month 13, makes
        // LocalDateTime.of throw.
        List<Integer> n = new ArrayList<>();
        Matcher m = NUMBER.matcher(s);
        while (m.find() && n.size() < 6) n.add(Integer.parseInt(m.group()));
        if (n.size() < 3) return null;
        while (n.size() < 6) n.add(0);
        return LocalDateTime.of(n.get(0), n.get(1), n.get(2), n.get(3), n.get(4), n.get(5)).format(ISO);
    }

    /**
     * Accepts only the exact form that date() produces. Any other text throws
     * DateTimeParseException.
     */
    static LocalDateTime dt(String iso) {
        return LocalDateTime.parse(iso, ISO);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(ISO);
    }

    /**
     * The first ten characters are the yyyy-MM-dd part, which time(pit, String) compares to match
     * a day.
     */
    static String day(String iso) {
        return iso == null ? null : iso.substring(0, 10);
    }

    /**
     * Arguments alternate between key and value, and the LinkedHashMap keeps them in that order.
     * An odd count throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * String.format uses the JVM default locale, so the decimal separator follows that locale.
     */
    static String f2(double v) {
        return String.format("%.2f", v);
    }

    String id() {
        return String.valueOf(nextId++);
    }

    // ---- files ----

    /** Generates a picture for a seed image name and returns its URL on this server. */
    String seedImage(String name) {
        if (name.startsWith("http")) return name;
        File f = new File(files, name);
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random r = new Random(name.hashCode());
        g.setColor(new Color(150 + r.nextInt(80), 140 + r.nextInt(80), 110 + r.nextInt(60)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(90, 90, 100));
        g.fillRect(60, 60, 200, 120);
        g.setColor(new Color(65, 167, 195));
        for (int i = 0; i < 5; i++) g.fillOval(50 + i * 50, 50, 12, 12);
        g.dispose();
        try {
            ImageIO.write(img, "png", f);
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, because load uses this method
            // as a Function in replaceAll, and a Function cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
        return base + "/files/" + name;
    }

    /**
     * Name is filled from ImageUrl before ImageUrl is replaced by its URL. Swapping the two steps
     * would store the URL as the name.
     */
    private void seedImages(List<Image> images, String owner) {
        for (Image i : images) {
            if (i.ID == null) i.ID = id();
            i.BelongedObjectID = owner;
            if (i.Name == null) i.Name = i.ImageUrl;
            i.ImageUrl = seedImage(i.ImageUrl);
        }
    }

    /** Saves an uploaded file under files/up and returns its URL. */
    String saveUpload(String fileName, byte[] content) throws IOException {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        File dir = new File(files, "up");
        dir.mkdirs();
        File f = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
        Files.write(f.toPath(), content);
        return base + "/files/up/" + f.getName();
    }

    /**
     * Name is the text after the last slash, or the whole URL when it has no slash. Each image
     * gets a fresh id().
     */
    List<Image> images(List<String> urls, String owner) {
        List<Image> list = new ArrayList<>();
        for (String u : urls) {
            Image i = new Image();
            i.ID = id();
            i.Name = u.substring(u.lastIndexOf('/') + 1);
            i.BelongedObjectID = owner;
            i.ImageUrl = u;
            list.add(i);
        }
        return list;
    }

    /** Names served under /doc/: the help manual and every risk attachment. */
    List<String> documents() {
        List<String> names = new ArrayList<>();
        names.add(helpDocument);
        for (Risk r : risks) for (RiskFlow f : r.Flows) if (f.FileName != null) names.add(f.FileName);
        return names;
    }

    // ---- users ----

    User user(String login) {
        if (login == null) return null;
        for (User u : users) if (login.equalsIgnoreCase(u.LoginName) || login.equals(u.Phone)) return u;
        return null;
    }

    /** The canonical login name (a phone number used as login resolves to its user). */
    String login(String login) {
        User u = user(login);
        return u == null ? login : u.LoginName;
    }

    String userName(String login) {
        User u = user(login);
        return u == null ? login : u.UserName;
    }

    boolean pending(String phone) {
        return applications.stream().anyMatch(a -> !a.Approved && phone.equals(a.Telephone));
    }

    /**
     * Every unapproved application for this phone is handled in turn. The first one creates a user
     * whose LoginName is the phone, unless a user already matches. Each application then grants
     * its UnitType + "单位" role on every project matching its code (ignoring case) or its name;
     * Map.put replaces any earlier role of that login. An already approved application is skipped,
     * so repeating the call changes nothing.
     */
    void approve(String phone) {
        User u = user(phone);
        for (Application a : applications) {
            if (a.Approved || !phone.equals(a.Telephone)) continue;
            if (u == null) {
                u = new User();
                u.LoginName = phone;
                u.Phone = phone;
                u.UserName = a.UserName;
                u.AuthKey = UUID.randomUUID().toString().replace("-", "");
                users.add(u);
            }
            for (Project p : projects)
                if (p.Code.equalsIgnoreCase(a.ProjectCode) || p.Name.equals(a.ProjectName)) p.Roles.put(u.LoginName, a.UnitType + "单位");
            a.Approved = true;
        }
    }

    /**
     * Always six digits, from 100000 to 999999.
     */
    String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    // ---- projects, items, points, times ----

    Project project(String id) {
        return projects.stream().filter(p -> p.ID.equals(id)).findFirst().orElse(null);
    }

    /**
     * A phone is first resolved to its login name. No role gives the empty string.
     */
    String role(Project p, String login) {
        return p.Roles.getOrDefault(login(login), "");
    }

    List<Item> items(String pit) {
        return items.stream().filter(i -> i.PitID.equals(pit)).collect(Collectors.toList());
    }

    Item item(String id) {
        return items.stream().filter(i -> i.ID.equals(id)).findFirst().orElse(null);
    }

    List<Point> points(String item) {
        return points.stream().filter(p -> p.ItemID.equals(item)).collect(Collectors.toList());
    }

    Point point(String id) {
        return points.stream().filter(p -> p.ID.equals(id)).findFirst().orElse(null);
    }

    List<Point> pitPoints(String pit) {
        List<Point> list = new ArrayList<>();
        for (Item i : items(pit)) list.addAll(points(i.ID));
        return list;
    }

    /**
     * True only when DataType is exactly 测斜.
     */
    static boolean hole(Item i) {
        return "测斜".equals(i.DataType);
    }

    /**
     * Sorted by MonitorTime ascending, so callers take the last entry as the latest time.
     */
    List<MTime> times(String pit) {
        return times.stream().filter(t -> t.PitID.equals(pit)).sorted(Comparator.comparingInt(t -> t.MonitorTime)).collect(Collectors.toList());
    }

    MTime time(String pit, int number) {
        return times(pit).stream().filter(t -> t.MonitorTime == number).findFirst().orElse(null);
    }

    /** A monitoring time given as a number or as a date (the last one that day); anything else means the latest. */
    MTime time(String pit, String s) {
        List<MTime> list = times(pit);
        if (list.isEmpty()) return null;
        if (s != null && s.matches("\\d+")) return time(pit, Integer.parseInt(s));
        String d = date(s);
        if (d != null) {
            MTime found = null;
            for (MTime t : list) if (day(t.MonitorDate).equals(day(d))) found = t;
            return found;
        }
        return list.get(list.size() - 1);
    }

    MTime latest(String pit) {
        List<MTime> list = times(pit);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    List<Reading> readings(String point) {
        return readings.stream().filter(r -> r.PointID.equals(point)).sorted(Comparator.comparingInt(r -> r.Time)).collect(Collectors.toList());
    }

    // ---- calculations ----

    /** One point (or borehole) at one monitoring time: value, current/total/daily change per depth, states and alarm level. */
    public class Calc {
        public Point p;
        public Item item;
        public MTime t;
        public Reading r;
        public List<Double> cur = new ArrayList<>(), total = new ArrayList<>(), daily = new ArrayList<>();
        public int iCur, iTotal, iDaily, level;
        public String totalState, dailyState;

        double cur() { return cur.get(iCur); }
        double total() { return total.get(iTotal); }
        double daily() { return daily.get(iDaily); }

        String depth(int i) {
            return p.Depths == null ? null : f2(p.Depths.get(i));
        }

        /**
         * With no AlertSettings every limit is null, so the state is always "Normal".
         */
        String totalState(int i) {
            Alert a = item.AlertSettings == null ? new Alert() : item.AlertSettings;
            return state(total.get(i), a.TotalAlertUpLimit, a.TotalAlertLowerLimit, a.TotalWarningUpLimit, a.TotalWarningLowerLimit);
        }

        String dailyState(int i) {
            Alert a = item.AlertSettings == null ? new Alert() : item.AlertSettings;
            return state(daily.get(i), a.DailyAlertUpLimit, a.DailyAlertLowerLimit, a.DailyWarningUpLimit, a.DailyWarningLowerLimit);
        }
    }

    /**
     * The readings are sorted by Time, so prev ends up as the closest earlier reading. Returns
     * null when the point has no reading at this time. Every reading's Time needs an MTime in the
     * item's project, and all readings of a point need the same number of values.
     */
    Calc calc(Point p, int time) {
        List<Reading> rs = readings(p.ID);
        Reading r = null, prev = null;
        for (Reading x : rs) {
            if (x.Time == time) r = x;
            else if (x.Time < time) prev = x;
        }
        if (r == null) return null;
        Calc c = new Calc();
        c.p = p;
        c.item = item(p.ItemID);
        c.r = r;
        c.t = time(c.item.PitID, time);
        // Total change is measured from the earliest reading, so at a point's first time it is 0.
        Reading first = rs.get(0);
        // Days between the previous and current monitoring dates, at least 1. This keeps two times
        // on the same day from dividing by zero.
        long days = 1;
        if (prev != null) {
            MTime pt = time(c.item.PitID, prev.Time);
            days = Math.max(1, ChronoUnit.DAYS.between(dt(pt.MonitorDate).toLocalDate(), dt(c.t.MonitorDate).toLocalDate()));
        }
        for (int i = 0; i < r.V.size(); i++) {
            // Example: previous value 10.0 three days earlier, current 13.0, first 8.0. That gives
            // cur 3.0, total 5.0 and daily 1.0. Without a previous reading, cur and daily are 0.
            double cur = prev == null ? 0 : r.V.get(i) - prev.V.get(i);
            c.cur.add(cur);
            c.total.add(r.V.get(i) - first.V.get(i));
            c.daily.add(cur / days);
        }
        c.iCur = maxAbs(c.cur);
        c.iTotal = maxAbs(c.total);
        c.iDaily = maxAbs(c.daily);
        c.totalState = c.totalState(c.iTotal);
        c.dailyState = c.dailyState(c.iDaily);
        boolean ta = c.totalState.equals("Alert"), da = c.dailyState.equals("Alert");
        // Alert on both total and daily gives 3. Alert on either one gives 2. EarlyAlert on either
        // gives 1. Otherwise 0.
        c.level = ta && da ? 3 : ta || da ? 2 : c.totalState.equals("EarlyAlert") || c.dailyState.equals("EarlyAlert") ? 1 : 0;
        return c;
    }

    /**
     * Ties keep the earlier index, so [-4, 3, 4] gives 0. An empty list also gives 0, and then the
     * cur(), total() and daily() getters would throw.
     */
    private static int maxAbs(List<Double> v) {
        int best = 0;
        for (int i = 1; i < v.size(); i++) if (Math.abs(v.get(i)) > Math.abs(v.get(best))) best = i;
        return best;
    }

    /**
     * Alert limits are checked first, so a value past both kinds of limit is "Alert". Limits count
     * as reached when equal: with up "10" and wUp "8", 9 gives "EarlyAlert" and 10 gives "Alert".
     */
    static String state(double v, String up, String low, String wUp, String wLow) {
        if (beyond(v, up, low)) return "Alert";
        if (beyond(v, wUp, wLow)) return "EarlyAlert";
        return "Normal";
    }

    /**
     * && binds tighter than ||, so each side is a null check followed by its own comparison.
     */
    private static boolean beyond(double v, String up, String low) {
        return up != null && v >= Double.parseDouble(up) || low != null && v <= Double.parseDouble(low);
    }

    /** Every point of a project with a reading at that time. */
    List<Calc> calcs(String pit, int time) {
        List<Calc> list = new ArrayList<>();
        for (Point p : pitPoints(pit)) {
            Calc c = calc(p, time);
            if (c != null) list.add(c);
        }
        return list;
    }

    /** Highest point alarm level at a time, as its Chinese label (红色报警 ... 未报警). */
    String dataAlarm(String pit, int time) {
        int max = 0;
        for (Calc c : calcs(pit, time)) max = Math.max(max, c.level);
        return LEVEL_CN[max];
    }

    /**
     * Accepts the Chinese label exactly or the English one ignoring case. Any other text gives -1.
     */
    static int levelOf(String label) {
        for (int i = 0; i < 4; i++) if (LEVEL_CN[i].equals(label) || LEVEL_EN[i].equalsIgnoreCase(label)) return i;
        return -1;
    }

    /** The published overall alarm class of a monitoring time: the expert's, else the authorised review's, else None. */
    String publishType(String pit, int time) {
        ExpertExam ex = expert(pit, time);
        if (ex != null) return ex.AlarmType;
        Exam e = exam(pit, time);
        return e != null && e.Status.equals("Published") ? e.AlarmType : "None";
    }

    /**
     * When several entries match, the last one in the list wins.
     */
    ExpertExam expert(String pit, int time) {
        ExpertExam found = null;
        for (ExpertExam e : expertExams) if (e.PitID.equals(pit) && e.Times == time) found = e;
        return found;
    }

    /**
     * When several exams match, the first one in the list wins.
     */
    Exam exam(String pit, int time) {
        return exams.stream().filter(e -> e.PitID.equals(pit) && e.Times == time).findFirst().orElse(null);
    }

    /** PrjAlarm: 0 not judged, 1 safe, 2 yellow, 3 orange, 4 red, from the latest monitoring time with a published class. */
    String prjAlarm(String pit) {
        List<MTime> list = times(pit);
        for (int i = list.size() - 1; i >= 0; i--) {
            // The position in this list is the result, so "None" (0) and unknown text (-1) both
            // fail the test and the search moves to an earlier time. Example: latest None,
            // previous Orange gives "3".
            int level = List.of("None", "Normal", "Yellow", "Orange", "Red").indexOf(publishType(pit, list.get(i).MonitorTime));
            if (level > 0) return String.valueOf(level);
        }
        return "0";
    }

    /** The summary report of one monitoring time: overview, a point description computed from the readings, advice. */
    Map<String, Object> summary(String pit, MTime t) {
        List<Calc> calcs = calcs(pit, t.MonitorTime);
        int[] n = new int[4];
        Calc max = null;
        for (Calc c : calcs) {
            n[c.level]++;
            // max is the point with the largest absolute total change; on a tie the earlier point
            // stays.
            if (max == null || Math.abs(c.total()) > Math.abs(max.total())) max = c;
        }
        String points = calcs.isEmpty() ? "本次无测点数据。" : String.format("本次监测共%d个测点，红色报警%d点，橙色报警%d点，黄色报警%d点，未报警%d点。最大累计变化量为%s(%s)%s%s。",
                calcs.size(), n[3], n[2], n[1], n[0], max.p.Name, max.item.Name, f2(max.total()), max.item.MeasureUnit);
        Progress cur = currentProgress(pit);
        // Uses the time's own Overview. Failing that, it builds "Name：Describe" from the last
        // in-progress stage. Failing both, it is empty.
        String overview = t.Overview != null ? t.Overview : cur != null ? cur.Name + "：" + cur.Describe : "";
        return m("ID", t.ID, "Name", project(pit).Name, "PitProjectID", pit, "MonitorTime", String.valueOf(t.MonitorTime),
                "MonitorDate", t.MonitorDate, "PitProjectOverview", overview, "MonitorPntDescription", points,
                "MonitorSummarize", t.Summarize != null ? t.Summarize : "建议按正常频率继续监测。");
    }

    /**
     * Returns the last matching entry in list order, or null.
     */
    Progress currentProgress(String pit) {
        Progress cur = null;
        for (Progress p : progress) if (p.PitID.equals(pit) && "进行中".equals(p.Status)) cur = p;
        return cur;
    }

    /** The monitoring-point plan of a project as SVG: the pit outline with every point around it, coloured by its alarm level. */
    String planSvg(String pit) {
        Project p = project(pit);
        List<Point> pts = p == null ? new ArrayList<>() : pitPoints(pit);
        if (pts.isEmpty()) return null;
        MTime t = latest(pit);
        String[] colors = {"#2e9d4f", "#e6c619", "#f08a12", "#e02b2b"};
        StringBuilder s = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 400 300\" width=\"100%\">");
        s.append("<rect x=\"80\" y=\"70\" width=\"240\" height=\"160\" fill=\"#d9d4c7\" stroke=\"#555\" stroke-width=\"3\"/>");
        s.append("<text x=\"200\" y=\"155\" font-size=\"14\" text-anchor=\"middle\">").append(p.Name).append("</text>");
        for (int i = 0; i < pts.size(); i++) {
            // Points are spread evenly over an ellipse centred at (200, 150) with radii 150 and
            // 105. Four points land at (350,150), (200,255), (50,150) and (200,45), moving
            // clockwise on screen because SVG y grows downward.
            double a = 2 * Math.PI * i / pts.size();
            long x = Math.round(200 + 150 * Math.cos(a)), y = Math.round(150 + 105 * Math.sin(a));
            // Points without a reading at the latest time, or in a project without times, are
            // drawn in the first colour, the one for level 0.
            Calc c = t == null ? null : calc(pts.get(i), t.MonitorTime);
            s.append("<circle cx=\"").append(x).append("\" cy=\"").append(y).append("\" r=\"7\" fill=\"")
                    .append(colors[c == null ? 0 : c.level]).append("\"/><text x=\"").append(x + 9).append("\" y=\"").append(y + 4)
                    .append("\" font-size=\"11\">").append(pts.get(i).Name).append("</text>");
        }
        return s.append("</svg>").toString();
    }
}
