package io.dcloud.borui;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class BackendTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void retrievePasswordReplacesTheOldOneAndUsesUpTheCode() throws Exception {
        assertEquals(0, post("/stu_v2/account/sign_send_code", null, "phone", PHONE, "case", "0").get("code").getAsInt());
        String code = TestBackend.backend.lastCode(PHONE);
        JsonObject changed = post("/stu_v2/account/retrieve_pwd_v2", null, "phone", PHONE, "code", code, "pass", "xyz789", "pass1", "xyz789");
        assertEquals("密码修改成功", changed.get("msg").getAsString());

        assertEquals(1, post("/stu_v2/account/acc_login_v2", null, "phone", PHONE, "password", "abc123").get("code").getAsInt());
        assertEquals(1, post("/stu_v2/account/sms_login", null, "phone", PHONE, "code", code).get("code").getAsInt());
        assertEquals(0, post("/stu_v2/account/acc_login_v2", null, "phone", PHONE, "password", "xyz789").get("code").getAsInt());
    }

    @Test
    public void aNewLoginRetiresTheOldToken() throws Exception {
        String first = post("/stu_v2/account/acc_login_v2", null, "phone", PHONE, "password", "abc123").getAsJsonObject("data").get("token").getAsString();
        String second = post("/stu_v2/account/acc_login_v2", null, "phone", PHONE, "password", "abc123").getAsJsonObject("data").get("token").getAsString();

        assertEquals(-5, post("/person/stu_info", first).get("error_code").getAsInt());
        assertEquals(second, post("/person/stu_info", second).getAsJsonObject("data").get("token").getAsString());
    }

    private static JsonObject post(String path, String token, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("borui.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
