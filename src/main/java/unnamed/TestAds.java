/*
 * Supplies canned native-ad JSON payloads for debug runs and decides when to hand one out.
 * shouldServeTestAd is the gate: it passes only when Configuration reports debug and a random draw
 * falls under Configuration.testAdsPercent. pickTestAd then chooses one of three pools from the
 * testAdsVideos and testAdsImages flags and returns a random entry. The class keeps no mutable
 * state of its own, and every setting it reads lives in Configuration's static members, so a
 * change there takes effect on the next call. pickTestAd does not check the gate itself, so the
 * debug and percentage rules hold only when a caller asks shouldServeTestAd first.
 */
package unnamed;

import com.adclient.android.sdk.Configuration;

import java.util.Random;

/**
 * Only static members; the three pools are private, so the two package-private methods are what
 * expose the payloads to the rest of the package.
 */
public final class TestAds {

    /**
     * Three video payloads. Each is one JSON object with type native, version 1.0, a beacons array
     * holding an impression entry and a click entry, bannerId, placementId, title, description,
     * ctaText, advertiser, rating 4.0, one 128 by 128 icon, one 1200 by 627 image, a videos array
     * with one 128 by 128 entry, and a clickUrl. bannerId runs 60001 to 60003 and placementId
     * 90001 to 90003, and each beacon URL repeats the same pair in its b and p query parameters.
     * The newlines and indentation inside beacons sit between JSON tokens, so a JSON parser treats
     * them as ordinary whitespace.
     */
    private static final String[] videoAds = {
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60001&p=90001&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60001&p=90001&\"\n" +
                    "    }],\"bannerId\":60001,\"placementId\":90001,\"title\":\"Test title 1 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test description " +
                    "1 video: With a King Korg derived synth engine the Electribe features a 24 " +
                    "voice synth engine for 16 parts, each part also has an insert effect and " +
                    "then there’s a final Master Effect buss too.\",\"ctaText\":\"Go to " +
                    "advertizer\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0,\"icons\":" +
                    "[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":" +
                    "[{\"width\":1200,\"height\":627,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/1463638702142889555.jpg\"}],\"videos" +
                    "\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-143309-15_o.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60002&p=90002&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60002&p=90002&\"\n" +
                    "    }],\"bannerId\":60002,\"placementId\":90002,\"title\":\"Test title 2 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test description" +
                    " 2 video: Casino full With a King Korg derived synth engine the Electribe " +
                    "features a 24 voice synth engine for 16 parts, each part also has an insert" +
                    " effect and then there’s a final Master Effect buss too.\",\"ctaText\":" +
                    "\"Install\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0,\"icons\":" +
                    "[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":" +
                    "[{\"width\":1200,\"height\":627,\"url\":\"http://www.madmonkeyhostels.com/" +
                    "wp-content/uploads/2017/05/Placeholder-Image-400x250.jpg?fd3260\"}]," +
                    "\"videos\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-238559-30_o.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60003&p=90003&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60003&p=90003&\"\n" +
                    "    }],\"bannerId\":60003,\"placementId\":90003,\"title\":\"Test title 3 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice" +
                    " synth engine for 16 parts, each part also has an insert effect and then" +
                    " there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 3 video: Casino small With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install it\",\"advertiser\":\"Demo Advertiser\",\"rating\":" +
                    "4.0,\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/" +
                    "du3Dme6ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627," +
                    "\"url\":\"https://i.ytimg.com/vi/xjodBEJpA-Q/hqdefault.jpg\"}],\"videos\":" +
                    "[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-238559-15.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}"

    };

    /**
     * Three image payloads with the same field layout as videoAds, bannerId 60004 to 60006 and
     * placementId 90004 to 90006, each with one 128 by 128 icon and one 1200 by 627 image. Absence
     * of video appears in two forms: the first entry has no videos key at all, while the second
     * and third carry an empty videos array, so code reading these payloads meets both a missing
     * key and an empty list.
     */
    private static final String[] imageAds = {
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60004&p=90004&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60004&p=90004&\"\n" +
                    "    }],\"bannerId\":60004,\"placementId\":90004,\"title\":\"Test title 1 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 1 image: Tam tam ta ram With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Go to advertizer\",\"advertiser\":\"Demo Advertiser\"," +
                    "\"rating\":4.0,\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6" +
                    "ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627,\"url\":" +
                    "\"https://news.nationalgeographic.com/content/dam/news/2016/10/08/drill-monkey-waq/drill-monkey-01.jpg\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60005&p=90005&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60005&p=90005&\"\n" +
                    "    }],\"bannerId\":60005,\"placementId\":90005,\"title\":\"Test title 2 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 2 image: Casino full With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0," +
                    "\"icons\":[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":[" +
                    "{\"width\":1200,\"height\":627,\"url\":\"https://i.ytimg.com/vi/Ea1Meg6cQ_Q/maxresdefault.jpg\"}],\"videos\":[]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60006&p=90006&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60006&p=90006&\"\n" +
                    "    }],\"bannerId\":60006,\"placementId\":90006,\"title\":\"Test title 3 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 3 image: Casino small With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install it\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0," +
                    "\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6" +
                    "ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627,\"url\":" +
                    "\"http://www.ripleys.com/wp-content/uploads/2017/05/ChunkyMonkeyProfile.jpg\"}]," +
                    "\"videos\":[],\"clickUrl\":\"https://www.google.com.ua/\"}"
    };

    /**
     * Six payloads: the first three match the videoAds entries and the last three match the
     * imageAds entries, ids included. A uniform pick here returns a video payload 3 times out of
     * 6, half the time. These are separate literals, so editing a payload in videoAds or imageAds
     * leaves its twin here unchanged. The comma after the last element is legal in a Java array
     * initializer and adds no seventh element.
     */
    private static final String[] mixedAds = {
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60001&p=90001&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60001&p=90001&\"\n" +
                    "    }],\"bannerId\":60001,\"placementId\":90001,\"title\":\"Test title 1 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test description " +
                    "1 video: With a King Korg derived synth engine the Electribe features a 24 " +
                    "voice synth engine for 16 parts, each part also has an insert effect and " +
                    "then there’s a final Master Effect buss too.\",\"ctaText\":\"Go to " +
                    "advertizer\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0,\"icons\":" +
                    "[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":" +
                    "[{\"width\":1200,\"height\":627,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/1463638702142889555.jpg\"}],\"videos" +
                    "\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-143309-15_o.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60002&p=90002&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60002&p=90002&\"\n" +
                    "    }],\"bannerId\":60002,\"placementId\":90002,\"title\":\"Test title 2 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test description" +
                    " 2 video: Casino full With a King Korg derived synth engine the Electribe " +
                    "features a 24 voice synth engine for 16 parts, each part also has an insert" +
                    " effect and then there’s a final Master Effect buss too.\",\"ctaText\":" +
                    "\"Install\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0,\"icons\":" +
                    "[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":" +
                    "[{\"width\":1200,\"height\":627,\"url\":\"http://www.madmonkeyhostels.com/" +
                    "wp-content/uploads/2017/05/Placeholder-Image-400x250.jpg?fd3260\"}]," +
                    "\"videos\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-238559-30_o.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60003&p=90003&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60003&p=90003&\"\n" +
                    "    }],\"bannerId\":60003,\"placementId\":90003,\"title\":\"Test title 3 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice" +
                    " synth engine for 16 parts, each part also has an insert effect and then" +
                    " there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 3 video: Casino small With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install it\",\"advertiser\":\"Demo Advertiser\",\"rating\":" +
                    "4.0,\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/" +
                    "du3Dme6ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627," +
                    "\"url\":\"https://i.ytimg.com/vi/xjodBEJpA-Q/hqdefault.jpg\"}],\"videos\":" +
                    "[{\"width\":128,\"height\":128,\"url\":" +
                    "\"https://appnext-a.akamaihd.net/banner/video/video-238559-15.mp4\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60004&p=90004&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60004&p=90004&\"\n" +
                    "    }],\"bannerId\":60004,\"placementId\":90004,\"title\":\"Test title 1 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 1 image: Tam tam ta ram With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Go to advertizer\",\"advertiser\":\"Demo Advertiser\"," +
                    "\"rating\":4.0,\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6" +
                    "ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627,\"url\":" +
                    "\"https://news.nationalgeographic.com/content/dam/news/2016/10/08/drill-monkey-waq/drill-monkey-01.jpg\"}]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60005&p=90005&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60005&p=90005&\"\n" +
                    "    }],\"bannerId\":60005,\"placementId\":90005,\"title\":\"Test title 2 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 2 image: Casino full With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0," +
                    "\"icons\":[{\"width\":128,\"height\":128,\"url\":\"http://wac.a164.taucdn.net/" +
                    "80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6ovCo.jpg\"}],\"images\":[" +
                    "{\"width\":1200,\"height\":627,\"url\":\"https://i.ytimg.com/vi/Ea1Meg6cQ_Q/maxresdefault.jpg\"}],\"videos\":[]," +
                    "\"clickUrl\":\"https://www.google.com.ua/\"}",
            "{\"type\":\"native\",\"version\":\"1.0\",\"beacons\":[{\n" +
                    "        \"type\": \"impression\",\n" +
                    "        \"url\": \"http://adserver.example/impression.gif?b=60006&p=90006&ch\"\n" +
                    "    }, {\n" +
                    "        \"type\": \"click\",\n" +
                    "        \"url\": \"http://adserver.example/click.gif?b=60006&p=90006&\"\n" +
                    "    }],\"bannerId\":60006,\"placementId\":90006,\"title\":\"Test title 3 " +
                    "With a King Korg derived synth engine the Electribe features a 24 voice " +
                    "synth engine for 16 parts, each part also has an insert effect and then " +
                    "there’s a final Master Effect buss too.\",\"description\":\"Test " +
                    "description 3 image: Casino small With a King Korg derived synth engine " +
                    "the Electribe features a 24 voice synth engine for 16 parts, each part " +
                    "also has an insert effect and then there’s a final Master Effect buss too." +
                    "\",\"ctaText\":\"Install it\",\"advertiser\":\"Demo Advertiser\",\"rating\":4.0," +
                    "\"icons\":[{\"width\":128,\"height\":128,\"url\":" +
                    "\"http://wac.a164.taucdn.net/80A164/esdk-cdn/files-esdk/5/445/1021/du3Dme6" +
                    "ovCo.jpg\"}],\"images\":[{\"width\":1200,\"height\":627,\"url\":" +
                    "\"http://www.ripleys.com/wp-content/uploads/2017/05/ChunkyMonkeyProfile.jpg\"}]," +
                    "\"videos\":[],\"clickUrl\":\"https://www.google.com.ua/\"}",
    };

    /**
     * Decides whether the current request is served from the canned pools instead of a real ad. In
     * debug the answer comes from a fresh, independent draw on each call, so two calls in a row
     * can disagree; a caller that wants one decision per ad has to keep the first result.
     */
    static boolean shouldServeTestAd() {
        // The && short-circuits: when isDebug() is false the percentage check is skipped, no
        // random number is drawn, and the result is false whatever testAdsPercent holds.
        return Configuration.isDebug() && isWithinTestPercent();
    }

    /**
     * Math.random returns a double in [0, 1) and testAdsPercent is compared with it directly, so
     * the setting acts as a fraction. Example: 0.25 passes about one call in four; 0 or any
     * negative value never passes; 1 or more passes on every call.
     */
    private static boolean isWithinTestPercent() {
        // Strict less-than matters at the low end: a draw of exactly 0.0 against a setting of 0
        // fails, so 0 switches test ads off completely.
        return Math.random() < Configuration.testAdsPercent;
    }

    // Uses the mixed set when both or neither of the video/image flags are set.
    static String pickTestAd() {
        // arr only refers to one of the shared constant arrays; nothing is copied and the method
        // never writes through it.
        String[] arr;
        // Videos only: testAdsVideos true with testAdsImages false selects the video pool.
        if (Configuration.testAdsVideos && !Configuration.testAdsImages) {
            // Three entries, so each video payload comes back with probability one third.
            arr = videoAds;
        } else if (!Configuration.testAdsVideos && Configuration.testAdsImages) {
            // Images only: the reverse combination selects the image pool, which includes the
            // payload lacking a videos key.
            arr = imageAds;
        } else {
            // Example: with both flags false the caller still receives one of six payloads, three
            // of them with video, rather than nothing.
            arr = mixedAds;
        }
        // A new Random with no fixed seed is made on every call, so the picks cannot be replayed
        // between runs. nextInt(n) returns 0 to n minus 1: rnd is 0, 1 or 2 for the video and
        // image pools and 0 to 5 for the mixed pool. Every pool is non-empty, which matters
        // because nextInt throws IllegalArgumentException when n is 0.
        final int rnd = new Random().nextInt(arr.length);
        // The caller gets the raw JSON text; picking the same entry twice returns the same String
        // instance, which is harmless because Java strings are immutable.
        return arr[rnd];
    }
}
