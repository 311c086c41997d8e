/*
 * Feeds literal XML strings through SAXParserUtils.parser into three SAX handlers and checks the
 * beans they collect: TV and radio channels, a day's program schedule, and live stream play URLs.
 * A new handler is made for each test and is read only after parsing returns. The inputs mix
 * indented and single-line elements, and include fields that only some entries carry, so both
 * layouts and missing fields are covered.
 */
package com.torvevo.loudi.ui.xml;

import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.bean.Stream;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.view.video.bean.LiveProgramPlayUrlXmlHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The media server's XML answers.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlHandlerTest {

    @Test
    public void channels() throws Exception {
        // The two channels differ in type, 1 and 2, and only the second has an fm element, which
        // getChannelFm must return.
        TVListXmlHandler handler = new TVListXmlHandler();
        SAXParserUtils.parser(handler, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<channels>\n"
                + "  <channel>\n    <id>1</id>\n    <name>娄底新闻综合</name>\n    <type>1</type>\n"
                + "    <imageUrl>http://m/ch1.png</imageUrl>\n  </channel>\n"
                + "  <channel><id>5</id><name>娄底交通广播</name><type>2</type><fm>FM 98.8</fm></channel>\n</channels>");
        List<Channel> list = handler.getChannelList();
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getChannel_id());
        assertEquals("娄底新闻综合", list.get(0).getChannelName());
        assertEquals(1, list.get(0).getChanneType());
        assertEquals("http://m/ch1.png", list.get(0).getImgUrl());
        assertEquals(2, list.get(1).getChanneType());
        assertEquals("FM 98.8", list.get(1).getChannelFm());
    }

    @Test
    public void schedule() throws Exception {
        // channelId and date sit outside any program and yield no entry, so two program elements
        // give exactly two Programs; the second lacks duration and videoId yet is still listed.
        ProgramListXmlHandler handler = new ProgramListXmlHandler();
        SAXParserUtils.parser(handler, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<schedule>\n"
                + "  <channelId>1</channelId>\n  <date>2024-05-01</date>\n"
                + "  <program>\n    <programid>1001</programid>\n    <name>娄底新闻</name>\n"
                + "    <startTime>2024-05-01 19:00:00</startTime>\n    <duration>1800</duration>\n"
                + "    <videoId>v1001</videoId>\n  </program>\n"
                + "  <program><programid>1002</programid><name>天气预报</name>"
                + "<startTime>2024-05-01 19:30:00</startTime></program>\n</schedule>");
        List<Program> list = handler.getProgramList();
        assertEquals(2, list.size());
        assertEquals("娄底新闻", list.get(0).getTitle());
        assertEquals("2024-05-01 19:00:00", list.get(0).getStartTime());
        // The program id comes back as a string, while channel ids above come back as ints.
        assertEquals("1001", list.get(0).getProgramId());
        assertEquals("v1001", list.get(0).getVideoId());
        assertEquals("天气预报", list.get(1).getTitle());
    }

    @Test
    public void playUrls() throws Exception {
        // The escaped ampersand in countParams must come back as a single ampersand after parsing.
        LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
        SAXParserUtils.parser(handler, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<playInfo>\n"
                + "  <countParams>channelId=1&amp;programId=1001</countParams>\n"
                + "  <stream><name>标清</name><url>http://m/live/1/sd.m3u8</url><isdefault>1</isdefault></stream>\n"
                + "  <stream><name>高清</name><url>http://m/live/1/hd.m3u8</url><isdefault>0</isdefault></stream>\n"
                + "</playInfo>");
        assertEquals("channelId=1&programId=1001", handler.getCountParams());
        List<Stream> streams = handler.getStreamList();
        // Streams keep document order, so index 0 is 标清 and index 1 holds the second stream's URL.
        assertEquals(2, streams.size());
        assertEquals("标清", streams.get(0).getBitStreamName());
        assertEquals("http://m/live/1/hd.m3u8", streams.get(1).getPlayUrl());
    }
}
