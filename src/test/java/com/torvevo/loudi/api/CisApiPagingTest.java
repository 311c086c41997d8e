package com.torvevo.loudi.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Paging as the old API sends it (CisApi over HttpUtils, reaching a local server through the JVM
 * proxy setting): the first page is pageNo=1, each nextPage() asks the following one.
 */
@RunWith(RobolectricTestRunner.class)
public class CisApiPagingTest {

    private HttpServer server;
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void startProxy() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String uri = ex.getRequestURI().toString();
                seen.add(uri);
                String pageNo = uri.replaceAll(".*[?&]pageNo=(\\d+).*", "$1");
                byte[] body = ("{\"code\":\"000\",\"message\":\"\",\"data\":[{\"id\":" + pageNo + "0,\"title\":\"新闻\"}],"
                        + "\"page\":{\"currentPage\":" + pageNo + "}}").getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void pagesAreAskedOneAfterAnother() {
        Page page = new Page();
        page.setFirstPage();
        String first = CisApi.getContentList(3, 5, 0, page, null);
        page.nextPage();
        String second = CisApi.getContentList(3, 5, 0, page, null);

        assertEquals(2, seen.size());
        assertEquals(true, seen.get(0).startsWith(CisApi.BASE_URL + "getContentList?"));
        assertEquals(true, seen.get(0).contains("categoryId=3&recommendNum=5&type=0&pageNo=1&pageSize=10"));
        assertEquals(true, seen.get(1).contains("pageNo=2&"));
        List<Content> list = JsonParser.parseGetNewsList(second);
        assertEquals(20, list.get(0).getId());
        assertEquals(1, JsonParser.parseHomeMainMorePage(first).getCurrentPage());
        assertEquals(2, JsonParser.parseHomeMainMorePage(second).getCurrentPage());
    }
}
