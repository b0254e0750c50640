package app.ping;

import static org.junit.Assert.assertTrue;

import com.daldalia.gamebooster.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import a7.c_2;

@RunWith(AppTestRunner.class)
public class PingerTest {

    @Test
    public void pingsLoopbackThroughTheFallback() throws Exception {
        Pinger pinger = new Pinger();
        pinger.host = "127.0.0.1";
        c_2 result = pinger.ping();
        assertTrue(result.b);
        assertTrue(result.d >= 0.0F);
    }
}
