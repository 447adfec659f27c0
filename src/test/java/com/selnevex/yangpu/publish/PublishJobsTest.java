/*
 * Checks the publish statistics screen against the stub server: its counts, rate and delay band,
 * and its no-data paths. open signs in to a project, starts the screen and waits until the notify
 * count is filled, so the other fields can be read after it. band reads which drawable the status
 * field's background was built from, so the band colour is checked by resource id.
 */
package com.selnevex.yangpu.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import java.time.LocalDateTime;

public class PublishJobsTest extends AppTest {

    private String shown(PublishCountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int band(PublishCountActivity a) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable came from, so the
        // band is identified without comparing pixels.
        return shadowOf(a.findViewById(R.id.status_tv).getBackground()).getCreatedFromResId();
    }

    private PublishCountActivity open(String project) {
        signIn("13800000001", SystemPlatform.专家系统, project);
        PublishCountActivity a = start(PublishCountActivity.class);
        // Waiting until the notify count carries its unit marks the statistics as loaded before
        // any field is read.
        waitUntil("statistics", () -> shown(a, R.id.notify_count_tv).endsWith("条"));
        return a;
    }

    @Test
    public void publishStatistics() {
        PublishCountActivity a = open("1");
        assertEquals("发布统计", a.getTitle().toString());
        // The time row is checked by pattern, so the date itself is not fixed by the test; only
        // the count and the 09:00 time are.
        assertEquals(true, shown(a, R.id.number_tv).matches("4次-\\d{4}/\\d\\d/\\d\\d 09:00"));
        assertEquals("0.18(次/d)", shown(a, R.id.count_tv));
        assertEquals("2d\n延时", shown(a, R.id.status_tv));
        assertEquals(R.drawable.publish_yollow, band(a));
        assertEquals("3次", shown(a, R.id.patrol_count_tv));
        assertEquals("5份", shown(a, R.id.project_count_tv));
        assertEquals("1条", shown(a, R.id.notify_count_tv));
    }

    @Test
    public void delayBandsAndNoTimes() {
        // Moving time 4's upload to now, with nanoseconds dropped from the ISO text, changes the
        // status from 2 to 3 days, with a red band and red status text.
        server.data().times.stream().filter(t -> t.PitID.equals("1") && t.MonitorTime == 4).findFirst().get().UploadDate =
                LocalDateTime.now().withNano(0).toString();
        PublishCountActivity late = open("1");
        assertEquals("3d\n延时", shown(late, R.id.status_tv));
        assertEquals(R.drawable.publish_red, band(late));
        assertEquals(late.getResources().getColor(R.color.aud_red), ((TextView) late.findViewById(R.id.status_tv)).getCurrentTextColor());

        PublishCountActivity onTime = open("2");
        assertEquals("上传\n及时", shown(onTime, R.id.status_tv));
        assertEquals(R.drawable.publish_green, band(onTime));

        PublishCountActivity none = open("3");
        assertEquals("无数据", shown(none, R.id.count_tv));
        assertEquals("0次", shown(none, R.id.patrol_count_tv));
    }

    @Test
    public void bodyThatIsNotStatisticsShowsNoData() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        // Every request is answered with an HTML page that cannot be read as statistics; the
        // screen shows the same toast and no-data title as when the server is down.
        answerEverythingWith("<html>服务暂不可用</html>");
        PublishCountActivity a = start(PublishCountActivity.class);
        waitUntil("failure", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void unreachableServer() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        // With the server down, no request is answered, and the screen takes the same failure path
        // as with the HTML body.
        serverDown();
        PublishCountActivity a = start(PublishCountActivity.class);
        waitUntil("failure", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_no_data).getVisibility());
    }
}
