// Stand-in for the game's center server: accounts (7 register, 8 login, 9 reset password, 10 bind),
// the server list (150) and resource download (6).
package server;

import java.io.IOException;
import java.util.Hashtable;

public class CenterServer extends StubServer {
	/** account name -> String[]{password, phone, session token}; the UC sign-in's session id is the name */
	public final Hashtable accounts = new Hashtable();
	private int tokens;

	private final String gameUrl;

	public CenterServer(int port, String gameUrl) {
		super(port);
		this.gameUrl = gameUrl;
	}

	/** the game server's check of cmd 1 */
	public boolean session(String name, String token) {
		String[] a = (String[]) accounts.get(name);
		return a != null && token.equals(a[2]);
	}

	protected boolean handle(Conn c, Req r) throws IOException {
		switch (r.cmd) {
		case 7:
		case 8:
		case 9:
		case 10: {
			String name = str(r.in), pwd = str(r.in);
			if (name.length() == 0) name = pwd; // UC: "" and the SDK session id
			synchronized (accounts) {
				String[] a = (String[]) accounts.get(name);
				if (r.cmd == 7 && a != null) return r.fail("该用户名已被注册");
				if ((r.cmd == 9 || r.cmd == 10) && a == null) return r.fail("该用户名不存在");
				if ((r.cmd == 8 || r.cmd == 10) && a != null && !a[0].equals(pwd)) return r.fail("密码错误");
				if (a == null) {
					a = new String[] { pwd, "", "" };
					accounts.put(name, a);
				}
				if (r.cmd == 9) a[0] = pwd;
				if (r.cmd == 7 || r.cmd == 10) a[1] = str(r.in);
				a[2] = "s" + (++tokens);
				r.str(name).str(a[2]);
				if (r.cmd == 8) r.str("");
			}
			return true;
		}
		case 150: {
			r.writeByte(1);
			r.str("1区 星辰").str(gameUrl + 1).str(gameUrl + 2).str(gameUrl + 3).str(gameUrl + 4); // one per access point
			return true;
		}
		}
		return false; // 6: no resources to send, the ack ends the client's download loop
	}
}
