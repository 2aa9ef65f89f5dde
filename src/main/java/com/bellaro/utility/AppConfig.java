/*
 * Holds fixed app settings: two feedback flags and a JSON text that lists badges. Each badge entry
 * carries a position, an id, the integer drawable resource id joined into the text when the
 * interface is initialized, and a display name.
 */
package com.bellaro.utility;

import com.eldaria.Karma.R;

/**
 * Fields declared in an interface are implicitly public, static and final, so callers read these
 * as AppConfig constants.
 */
public interface AppConfig {

    /**
     * Constant booleans like these are inlined by javac into the classes that read them, so a
     * change needs those classes rebuilt.
     */
    boolean GETFIDBACK = false;
    boolean GIVEFIDBACK = true;

    /**
     * The text is one object with a "badges" array of 19 entries. badgePosition runs from 0 to 18
     * and badgeId from 1 to 19, each value appearing once, but the two numbers differ per entry
     * and array order is not position order: the first entry has position 1 and the second has
     * position 0. The "badge" value is a drawable resource id written without quotes, so it parses
     * as an int and names the right image only in the build that generated R. The & in one name is
     * legal JSON and needs no escaping.
     */
    String badgesList = "{\"badges\": [\n" +
            "  {\n" +
            "    \"badgePosition\":1,\n" +
            "    \"badgeId\":8,\n" +
            "    \"badge\":" + R.drawable.badge8 + ",\n" +
            "    \"badgeName\":\"Excellence\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":0,\n" +
            "    \"badgeId\":7,\n" +
            "    \"badge\":" + R.drawable.badge7 + ",\n" +
            "    \"badgeName\":\"Credible\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":2,\n" +
            "    \"badgeId\":17,\n" +
            "    \"badge\":" + R.drawable.badge17 + ",\n" +
            "    \"badgeName\":\"Collaboration\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":3,\n" +
            "    \"badgeId\":6,\n" +
            "    \"badge\":" + R.drawable.badge6 + ",\n" +
            "    \"badgeName\":\"Innovation\"\n" +
            "  },{\n" +
            "    \"badgePosition\":4,\n" +
            "    \"badgeId\":4,\n" +
            "    \"badge\":" + R.drawable.badge4 + ",\n" +
            "    \"badgeName\":\"Sevabhav\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":5,\n" +
            "    \"badgeId\":10,\n" +
            "    \"badge\":" + R.drawable.badge10 + ",\n" +
            "    \"badgeName\":\"Great Presentation\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":6,\n" +
            "    \"badgeId\":1,\n" +
            "    \"badge\":" + R.drawable.badge1 + ",\n" +
            "    \"badgeName\":\"Big Success\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":7,\n" +
            "    \"badgeId\":2,\n" +
            "    \"badge\":" + R.drawable.badge2 + ",\n" +
            "    \"badgeName\":\"Calm & Composed\"\n" +
            "  },{\n" +
            "    \"badgePosition\":8,\n" +
            "    \"badgeId\":3,\n" +
            "    \"badge\":" + R.drawable.badge3 + ",\n" +
            "    \"badgeName\":\"Can Do King\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":9,\n" +
            "    \"badgeId\":5,\n" +
            "    \"badge\":" + R.drawable.badge5 + ",\n" +
            "    \"badgeName\":\"Detailed Oriented\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":10,\n" +
            "    \"badgeId\":9,\n" +
            "    \"badge\":" + R.drawable.badge9 + ",\n" +
            "    \"badgeName\":\"Great Job\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":11,\n" +
            "    \"badgeId\":11,\n" +
            "    \"badge\":" + R.drawable.badge11 + ",\n" +
            "    \"badgeName\":\"Inspiration\"\n" +
            "  },{\n" +
            "    \"badgePosition\":12,\n" +
            "    \"badgeId\":12,\n" +
            "    \"badge\":" + R.drawable.badge12 + ",\n" +
            "    \"badgeName\":\"Listener\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":13,\n" +
            "    \"badgeId\":13,\n" +
            "    \"badge\":" + R.drawable.badge13 + ",\n" +
            "    \"badgeName\":\"Mr Mrs Optimistic\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":14,\n" +
            "    \"badgeId\":14,\n" +
            "    \"badge\":" + R.drawable.badge14 + ",\n" +
            "    \"badgeName\":\"Passionate\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":15,\n" +
            "    \"badgeId\":15,\n" +
            "    \"badge\":" + R.drawable.badge15 + ",\n" +
            "    \"badgeName\":\"Problem Solver\"\n" +
            "  },{\n" +
            "    \"badgePosition\":16,\n" +
            "    \"badgeId\":16,\n" +
            "    \"badge\":" + R.drawable.badge16 + ",\n" +
            "    \"badgeName\":\"Save The Day\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":17,\n" +
            "    \"badgeId\":18,\n" +
            "    \"badge\":" + R.drawable.badge18 + ",\n" +
            "    \"badgeName\":\"Top Dog\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"badgePosition\":18,\n" +
            "    \"badgeId\":19,\n" +
            "    \"badge\":" + R.drawable.ic_oulined_mediation + ",\n" +
            "    \"badgeName\":\"Working For Stretch Hours\"\n" +
            "  }\n" +
            "  ]}";

}
