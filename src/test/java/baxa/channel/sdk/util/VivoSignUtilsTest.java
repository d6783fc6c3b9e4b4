/*
 * Checks that getVivoSign leaves out the empty extInfo and the signature entry, then signs the
 * remaining parameters in key order by the formula traced in the comment below.
 */
package baxa.channel.sdk.util;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class VivoSignUtilsTest {
    @Test
    public void signsSortedNonEmptyParamsWithTheKeysMd5() {
        Map<String, String> params = new HashMap<>();
        params.put("orderAmount", "600");
        params.put("appId", "1001");
        params.put("extInfo", "");
        params.put("signature", "abc");
        params.put("cpOrderNumber", "42");
        // md5("appId=1001&cpOrderNumber=42&orderAmount=600&" + md5("secret")), md5("secret") = 5ebe2294ecd0e0f08eab7690d2a6ee69
        assertEquals("3a5c8dfd94714b1132967c622200cc89", VivoSignUtils.getVivoSign(params, "secret"));
    }
}
