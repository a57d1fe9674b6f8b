// Stand-in (stubs/) for a server's console: starts the stand-in server in the working folder and
// reads its lines from standard input until "stop" or the end (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] words = line.split(" +");
            String[] act = line.split(" +", 4);
            try {
                if (words[0].equals("join"))
                    server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                else if (words[0].equals("quit"))
                    server.quit(words[1]);
                else if (words[0].equals("kick"))
                    server.kick(words[1]);
                else if (words[0].equals("wait"))
                    server.tick(Integer.parseInt(words[1]));
                else if (words[0].equals("do"))
                    server.act(act[1], act[2], act.length > 3 ? act[3] : "");
                else if (line.startsWith("/"))
                    server.command(line.substring(1));
                else if (words[0].endsWith(":"))
                    server.chat(words[0].substring(0, words[0].length() - 1), line.substring(words[0].length()).trim());
                else
                    throw new IllegalArgumentException("unknown line");
            } catch (RuntimeException e) {
                server.print("console", "Could not run '" + line + "': " + e.getMessage());
            }
        }
        server.stop();
    }
}
