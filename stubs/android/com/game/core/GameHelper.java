// Stand-in for the game engine's GameHelper: records calls into the Lua layer.
package com.game.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameHelper {
    /** Each call as "name code arg", in order. */
    public static List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private GameHelper() {
    }

    public static void callLuaFunction(String name, int code, String arg) {
        String call = name + " " + code + " " + arg;
        calls.add(call);
        System.out.println("lua: " + call);
    }
}
