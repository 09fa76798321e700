/*
 * Stand-in for the vendor's HTTP server: every host the program posts to (sm.vendor.example, sales.example,
 * server.example ... listed in stubs/server/hosts, mapped to 127.0.0.1) on port 80, with the sync, upload,
 * download, account, backup, tax-invoice, help and notice pages. Each member key (the "a4" the program sends;
 * the business number for tax invoices) has its own SQLite file holding the program's tables: uploads are stored
 * in it, the program's SQL sync commands run on it, and the downloads answer from it in the reply formats that
 * SalesDataHelper, account, backup_restore and TaxInvoiceService parse. The licence pages always refuse and the
 * billing page knows no order. start() runs once per JVM; query() shows what was stored.
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VendorServer {
	static final Charset EUC = Charset.forName("EUC-KR"), LATIN = StandardCharsets.ISO_8859_1;
	// the dic fields every upload sends first, then each upload's own tail
	static final String D = "_id,cnt,flg,kor,viet,mp3,eng,desc,eng2,dan,don,vat,vatm,inout,ccc,don0,don1,don2,don3,"
			+ "don4,don5,don6,qty1,qty2,qty3,qty4,trans,xgroup,xgroupid,ks,tablename,dc,dc2,don00,bank,xiw";
	static final String DIC = D + ",user_id,idc,idc2,jp_number,wday";
	static final String GER = "a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a11_1,a14,a20,a15,xx,yy";
	static final String PUM = "a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a121,a11_1,a41,a42,a43,a44,a14";
	static final String[] SCHEMA = {
			table("dic", DIC, "kor,viet,mp3,eng,desc,eng2,trans,ks,tablename,bank,wday"),
			table("ger", "_id," + GER + ",wday", "a1,a2,a3,a4,a5,a6,a7,a8,a9,a13,a14,a20,wday"),
			table("pum", "_id," + PUM + ",wday", "a1,a2,a5,a6,a7,a8,a9,wday"),
			table("card", "user_id,_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,wday", "a1,a2,a3,a4,a5,a6,a9,a10,wday"),
			// what the downloads must delete on the phones: rows deleted here and not stored again
			table("deleted", "tbl,user_id,id,eng2,k1,k2,wday", "tbl,eng2,k1,k2,wday"),
			"create trigger if not exists dic_d after delete on dic begin insert into deleted values('dic',old.user_id,old._id,old.eng2,'','',date('now','localtime')); end",
			"create trigger if not exists dic_i after insert on dic begin delete from deleted where tbl='dic' and user_id=new.user_id and id=new._id; end",
			"create trigger if not exists ger_d after delete on ger begin insert into deleted values('ger',0,0,'',old.a2,'',date('now','localtime')); end",
			"create trigger if not exists ger_i after insert on ger begin delete from deleted where tbl='ger' and k1=new.a2; end",
			"create trigger if not exists pum_d after delete on pum begin insert into deleted values('pum',0,0,'',old.a2,old.a7,date('now','localtime')); end",
			"create trigger if not exists pum_i after insert on pum begin delete from deleted where tbl='pum' and k1=new.a2 and k2=new.a7; end",
			table("sqllog", "user_id,tbl,gub,a1,a2,sql,result,wday", "user_id,tbl,gub,a1,a2,sql,result,wday"),
			"create table if not exists sent(phone text, tbl text, last integer, primary key(phone, tbl))",
			"create table if not exists invoice(mgtkey text primary key, state text, confirm text, form text)",
			"create table if not exists account(id text unique, pw text, detail text, address text, memo text, a10 text, wday text)" };
	static final int PAGE = 500;

	static String table(String name, String cols, String text) {
		StringBuilder b = new StringBuilder("create table if not exists " + name + "(");
		for (String c : cols.split(","))
			b.append(c).append((',' + text + ',').contains(',' + c + ',') ? " text," : " numeric,");
		return b.substring(0, b.length() - 1) + ")";
	}

	/** Starts the server on port 80 once per JVM (a second call, from any class loader, does nothing); data in target/vendor-server. */
	public static void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperty("vendor.server") != null) return;
			System.setProperty("vendor.server", "started");
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			} catch (BindException e) {
				System.out.println("port 80 is taken: the vendor server running there answers");
				return;
			}
			File dir = dir();
			File[] old = dir.listFiles();
			if (old != null) for (File f : old) delete(f);
			server.createContext("/", VendorServer::handle);
			server.start();
		}
	}

	/** Rows of a query on what the server stored for a member key (tables dic, ger, pum, card, sqllog, invoice ...). */
	public static List<List<Object>> query(String member, String sql, Object... args) throws SQLException {
		try (Connection c = db(member)) {
			return select(c, sql, args);
		}
	}

	static File dir() {
		File d = new File("target/vendor-server");
		d.mkdirs();
		return d;
	}

	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null) for (File g : in) delete(g);
		f.delete();
	}

	static String safe(String s) {
		s = s == null ? "" : s.replaceAll("[^0-9A-Za-z_.-]", "").replace("..", "");
		return s.isEmpty() ? "_" : s;
	}

	static Connection db(String member) throws SQLException {
		Connection c = org.sqlite.JDBC.createConnection("jdbc:sqlite:" + new File(dir(), safe(member) + ".db").getPath(), new Properties());
		try (Statement s = c.createStatement()) {
			for (String q : SCHEMA) s.execute(q);
		}
		return c;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		byte[] body = x.getRequestBody().readAllBytes(), file = null;
		String q = x.getRequestURI().getRawQuery(), ct = x.getRequestHeaders().getFirst("Content-Type");
		if (q != null) form(p, q, StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("(boundary|charset)=\"?([^\";]+)").matcher(ct == null ? "" : ct);
		String boundary = null, charset = "ISO-8859-1";
		while (m.find()) if (m.group(1).equals("boundary")) boundary = m.group(2); else charset = m.group(2);
		if (boundary != null) file = multipart(p, new String(body, LATIN), boundary);
		else form(p, new String(body, LATIN), Charset.forName(charset));
		String path = x.getRequestURI().getPath(), page = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		byte[] out;
		String type = "text/html; charset=EUC-KR";
		try {
			if (path.contains("/png/")) {
				out = Files.readAllBytes(new File(dir(), "png/" + safe(page)).toPath());
				type = "image/png";
			} else if (page.equals("smg_down.asp")) {
				File f = backup(p.get("gno"), p.get("f"));
				out = f == null ? "<html><body>백업 자료가 없습니다.</body></html>".getBytes(EUC) : Files.readAllBytes(f.toPath());
				if (f != null) {
					type = "application/octet-stream";
					x.getResponseHeaders().set("Content-Disposition", "attachment; filename=KManager.smg");
				}
			} else {
				String reply = answer(page, p, file, x.getRequestHeaders().getFirst("Host"));
				if (reply == null) {
					x.sendResponseHeaders(404, -1);
					x.close();
					return;
				}
				out = reply.getBytes(EUC);
			}
		} catch (Exception e) {
			out = ("x&0&" + e).getBytes(EUC);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static void form(Map<String, String> p, String s, Charset cs) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), cs), URLDecoder.decode(kv.substring(i + 1), cs));
		}
	}

	/** Text parts into p; returns the bytes of the file part. */
	static byte[] multipart(Map<String, String> p, String body, String boundary) {
		byte[] file = null;
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int i = part.indexOf("\r\n\r\n");
			if (i < 0) continue;
			String head = part.substring(0, i), content = part.substring(i + 4, Math.max(i + 4, part.length() - 2));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (head.contains("filename=")) file = content.getBytes(LATIN);
			else if (name.find()) p.put(name.group(1), new String(content.getBytes(LATIN), StandardCharsets.UTF_8));
		}
		return file;
	}

	// ---------------------------------------------------------------- the pages

	static String answer(String page, Map<String, String> p, byte[] file, String host) throws Exception {
		String a4 = p.get("a4"), user = p.get("userid");
		switch (page) {
		// uploads of dic rows: '^' fields, several rows '|'-separated
		case "dic_20.asp":
			return "x&" + Math.min(1, putRows("dic", a4, D + ",idc,idc2", p.get("data"), "|", user)) + "&저장되지 않았습니다.";
		case "dic_20_2.asp":
			return "x&" + Math.min(1, putRows("dic", a4, D + ",idc,idc2,jp_number", p.get("data"), "|", user)) + "&저장되지 않았습니다.";
		case "dic_20_20.asp":
			return "x&" + putRows("dic", a4, D + ",user_id,idc,idc2", p.get("data"), "|", user);
		case "dic_today_1.asp":
			return "x&" + Math.min(1, putRows("dic", a4, D + ",user_id", p.get("data"), "|", user)) + "&저장되지 않았습니다.";
		case "ger_527.asp":
			return "x&" + Math.min(1, putRows("ger", a4, "_id," + GER, p.get("data"), "<r>", user)) + "&저장되지 않았습니다.";
		case "ger_all.asp":
			return "x<f> " + putRows("ger", a4, "_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a11_1,a14,a20,a15", p.get("data"), "<r>", user) + " ";
		case "pum3_1_9.asp":
			return "x&" + Math.min(1, putRows("pum", a4, "_id," + PUM, p.get("data"), "<r>", user)) + "&저장되지 않았습니다.";
		case "card.asp":
			return "x&" + Math.min(1, putRows("card", a4, "_id,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10", p.get("data"), "<r>", user));
		case "sql_32.asp":
			return sql(p);
		// downloads
		case "down_dic_new_38.asp":
			return dicNew(p);
		case "down_dic_ids_33.asp":
			return "x<R>" + rows(a4, "select _id||'<sp>'||user_id from dic where user_id=? and eng2 between ? and ?", "<br>",
					p.get("it_user_id"), p.get("fromdate"), p.get("todate"));
		case "down_dic_id_33.asp":
			return dicIds(p);
		case "down_dic_delete_33.asp":
			return "x<R>" + or(rows(a4, "select user_id||'<sp>'||id||'<sp>0' from deleted where tbl='dic' and eng2 between ? and ?", "<br>",
					p.get("fromday"), p.get("today")), "0<sp>0<sp>0");
		case "down_dic_count.asp":
			return "x<R>" + rows(a4, "select user_id||'<sp>'||count(*) from dic where eng2 between ? and ? group by user_id", "<RC>",
					p.get("fromdate"), p.get("todate"));
		case "down_dic_check.asp":
			return "x<R>" + rows(a4, "select inout||'<f>'||sum(don) from dic where user_id=? and eng2 between ? and ? and xgroup=0 group by inout",
					"<r>", p.get("phone_id"), p.get("fromdate"), p.get("todate"));
		case "last_dic_check.asp": // the phone takes this as its next slip id: one above the last id stored for it
			return "x<R>" + rows(a4, "select ifnull(max(_id)+1,0) from dic where user_id=?", "", p.get("phone_id"));
		case "down_pum_32.asp":
			return pages(p, "pum", PUM);
		case "down_ger_528.asp":
			return pages(p, "ger", GER);
		case "sms_png_upload.asp": {
			String name = safe(a4) + ".png";
			File f = new File(dir(), "png/" + name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), file == null ? new byte[0] : file);
			return "x&http://" + host + "/upload/png/" + name + "&" + name;
		}
		case "upload_db_31.asp":
		case "upload_db_backup.asp": {
			if (file == null) return "x<R>파일이 없습니다.<R>0";
			File f = new File(dir(), "backup/" + safe(a4) + "/" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date())
					+ page.replace("upload_db", "").replace(".asp", "") + ".smg");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), file);
			return "x<R>전송되었습니다. (" + file.length + " bytes)<R>1";
		}
		case "list_db_backup.asp": {
			StringBuilder b = new StringBuilder("<html><body><h3>백업 목록</h3>");
			String[] names = new File(dir(), "backup/" + safe(a4)).list();
			if (names != null) {
				Arrays.sort(names);
				for (String n : names)
					b.append("<p><a href='smg_down.asp?gno=").append(safe(a4)).append("&f=").append(n).append("'>").append(n).append("</a></p>");
			}
			return b.append(names == null || names.length == 0 ? "백업 자료가 없습니다." : "").append("</body></html>").toString();
		}
		// accounts
		case "signeup.asp":
			return signUp(p);
		case "get_user.asp":
			return getUser(p.get("a1"));
		case "delete_user.asp":
			return exec("_server", "delete from account where id=? and rowid=?", p.get("a1"), p.get("a2")) > 0 ? "x&삭제되었습니다.&1" : "x&등록된 아이디가 없습니다.&0";
		// licence and purchase: always refused, no order known
		case "idcheck2.asp":
			return "x&0&등록되지 않은 아이디입니다.&0&0";
		case "mview_check.asp":
			return "x<R>0";
		case "get_google_biling.asp":
			return "0<f>주문번호가 없습니다.";
		// tax invoices
		case "register_50.asp":
			return register(p);
		case "processquery_50.asp":
			return process(p);
		case "tax_getinfo.asp":
			return taxInfo(p);
		// pages
		case "help.htm":
		case "help_print.htm":
		case "help_print_set.htm":
		case "board.asp":
			// Each help, print-help and notice page answers only a heading and the page's own
			// name, with none of the text the vendor's real pages carry.
			return "<html><head><meta charset='euc-kr'></head><body><h3>" + (page.equals("board.asp") ? "공지사항" : "도움말")
					+ "</h3><p>" + page + "</p></body></html>";
		}
		return null;
	}

	// ---------------------------------------------------------------- sync

	/** Stores '^'-field rows (cols in order) under the member, replacing the row with the same key; returns the count. */
	static int putRows(String tbl, String a4, String cols, String data, String sep, String user) throws SQLException {
		String[] names = cols.split(",");
		String[] key = tbl.equals("ger") ? new String[] { "a2" } : tbl.equals("pum") ? new String[] { "a2", "a7" } : new String[] { "_id", "user_id" };
		int n = 0;
		try (Connection c = db(a4)) {
			for (String row : (data == null ? "" : data).split(Pattern.quote(sep))) {
				String[] v = row.split("\\^", -1);
				if (v.length < names.length) continue;
				Map<String, String> r = new LinkedHashMap<>();
				for (int i = 0; i < names.length; i++) r.put(names[i], v[i].equals("null") ? null : v[i]);
				if (!tbl.equals("ger") && !tbl.equals("pum") && (r.get("user_id") == null || r.get("user_id").equals("0"))) r.put("user_id", user);
				r.put("wday", today());
				StringBuilder del = new StringBuilder("delete from " + tbl + " where 1");
				for (String k : key) del.append(" and ").append(k).append("=?");
				List<Object> keys = new ArrayList<>();
				for (String k : key) keys.add(r.get(k));
				exec(c, del.toString(), keys.toArray());
				exec(c, "insert into " + tbl + "(" + String.join(",", r.keySet()) + ") values(" + "?,".repeat(r.size() - 1) + "?)", r.values().toArray());
				n++;
			}
		}
		return n;
	}

	/** Runs the phone's SQL sync command on the member's tables and keeps it in sqllog. */
	static String sql(Map<String, String> p) throws SQLException {
		String result = "1";
		try (Connection c = db(p.get("a4"))) {
			try (Statement s = c.createStatement()) {
				s.executeUpdate(p.get("sql"));
			} catch (SQLException e) {
				result = "0&" + e.getMessage();
			}
			exec(c, "insert into sqllog values(?,?,?,?,?,?,?,?)", p.get("phoneid"), p.get("a3"), p.get("a44"), p.get("a1"), p.get("a2"), p.get("sql"), result, today());
		}
		return "x&" + result;
	}

	/** down_dic_new_38: x<R>deletes<R>columns<R>rows, a row id<sp>user<sp>values<ff>xiw<ff>eng2<ff>kor<ff>eng<ff>viet. */
	static String dicNew(Map<String, String> p) throws SQLException {
		String a4 = p.get("a4"), user = p.get("userid"), wc = "wday".equals(p.get("wday")) ? "wday" : "eng2";
		String deletes = or(rows(a4, "select user_id||'<sp>'||id||'<sp>0' from deleted where tbl='dic' and " + wc + " between ? and ?",
				"<br>", p.get("fromday"), p.get("today")), "0<sp>0<sp>0");
		String where = wc + " between ? and ?";
		Object[] args = { p.get("fromday"), p.get("today") };
		if (num(p.get("group_id")) > 0) {
			where = "(_id=? or xgroupid=?) and user_id=?";
			args = new Object[] { p.get("group_id"), p.get("group_id"), user };
		} else if (num(p.get("id")) > 0) {
			where = "_id=? and user_id=?";
			args = new Object[] { p.get("id"), user };
		}
		StringBuilder b = new StringBuilder();
		try (Connection c = db(a4); PreparedStatement s = c.prepareStatement("select " + DIC + ",ifnull(xiw,0),eng2,kor,eng,viet from dic where " + where + " order by rowid")) {
			for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
			ResultSet r = s.executeQuery();
			int n = DIC.split(",").length;
			while (r.next()) {
				b.append(r.getString("_id")).append("<sp>").append(r.getString("user_id")).append("<sp>").append(literals(r, n));
				for (int i = n + 1; i <= n + 5; i++) b.append("<ff>").append(key(r.getString(i)));
				b.append("<br>");
			}
		}
		return "x<R>" + deletes + "<R>" + DIC + "<R>" + (b.length() == 0 ? "none" : b + "-99<sp>0<sp>0");
	}

	/** down_dic_id_33: the rows asked for as id^user|...: x<R>dic<R>columns<R>id<sp>user<sp>values<sp>eng2<sp>kor<sp>eng<sp>viet<sp>xiw<sp>vatm<sp>don5. */
	static String dicIds(Map<String, String> p) throws SQLException {
		StringBuilder b = new StringBuilder();
		try (Connection c = db(p.get("a4")); PreparedStatement s = c.prepareStatement(
				"select " + DIC + ",eng2,kor,eng,viet,ifnull(xiw,0),ifnull(vatm,0),ifnull(don5,0) from dic where _id=? and user_id=?")) {
			int n = DIC.split(",").length;
			for (String idUser : p.get("data").split("\\|")) {
				String[] k = idUser.split("\\^");
				if (k.length < 2) continue;
				s.setString(1, k[0]);
				s.setString(2, k[1]);
				ResultSet r = s.executeQuery();
				while (r.next()) {
					if (b.length() > 0) b.append("<br>");
					b.append(k[0]).append("<sp>").append(k[1]).append("<sp>").append(literals(r, n));
					for (int i = n + 1; i <= n + 7; i++) b.append("<sp>").append(key(r.getString(i)));
				}
			}
		}
		return "x<R>dic<R>" + DIC + "<R>" + b;
	}

	/** down_pum_32 / down_ger_528: x<R>table<R>columns<R>rows, PAGE rows a call; chk "0" goes on after the last call, "-99" ends. */
	static String pages(Map<String, String> p, String tbl, String cols) throws SQLException {
		String phone = p.get("userid");
		boolean pum = tbl.equals("pum");
		StringBuilder b = new StringBuilder();
		try (Connection c = db(p.get("a4"))) {
			long last = 0;
			if ("0".equals(p.get("chk"))) {
				List<List<Object>> l = select(c, "select last from sent where phone=? and tbl=?", phone, tbl);
				if (!l.isEmpty()) last = ((Number) l.get(0).get(0)).longValue();
			}
			for (List<Object> d : select(c, "select k1,k2 from deleted where tbl=?", tbl))
				b.append(pum ? d.get(0) + "<sp>" + d.get(1) : "0<sp>" + d.get(0)).append("<sp>del<br>");
			String where = "rowid>?";
			List<Object> args = new ArrayList<>(List.of(last));
			for (String k : new String[] { "a2", "a7" })
				if (p.get(k) != null && !p.get(k).isEmpty() && (pum || k.equals("a2"))) {
					where += " and " + k + "=?";
					args.add(p.get(k));
				}
			if (p.get("fromday") != null && !p.get("fromday").isEmpty()) {
				where += " and wday between ? and ?";
				args.add(p.get("fromday"));
				args.add(p.get("today"));
			}
			int n = cols.split(",").length, count = 0;
			try (PreparedStatement s = c.prepareStatement("select " + cols + ",rowid,a2," + (pum ? "a7" : "''") + " from " + tbl + " where " + where + " order by rowid limit " + PAGE)) {
				for (int i = 0; i < args.size(); i++) s.setObject(i + 1, args.get(i));
				ResultSet r = s.executeQuery();
				while (r.next()) {
					last = r.getLong(n + 1);
					b.append(pum ? r.getString(n + 2) + "<sp>" + r.getString(n + 3) : last + "<sp>" + r.getString(n + 2));
					b.append("<sp>").append(literals(r, n)).append("<br>");
					count++;
				}
			}
			exec(c, "insert or replace into sent values(?,?,?)", phone, tbl, last);
			if (count < PAGE) b.append("-99<sp>-99<sp>-99");
		}
		return "x<R>" + tbl + "<R>" + cols + "<R>" + b;
	}

	/** The first n columns as an SQL values list. */
	static String literals(ResultSet r, int n) throws SQLException {
		StringBuilder b = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			Object o = r.getObject(i);
			b.append(i > 1 ? "," : "").append(o == null ? "null" : o instanceof Number ? o.toString() : "'" + o.toString().replace("'", "''") + "'");
		}
		return b.toString();
	}

	/** A key the phone puts between quotes. */
	static String key(String s) {
		return s == null ? "" : s.replace("'", "''");
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String or(String s, String none) {
		return s.isEmpty() ? none : s;
	}

	/** The first column of each row, joined. */
	static String rows(String member, String sql, String sep, Object... args) throws SQLException {
		StringBuilder b = new StringBuilder();
		for (List<Object> r : query(member, sql, args)) b.append(b.length() > 0 ? sep : "").append(r.get(0));
		return b.toString();
	}

	static List<List<Object>> select(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
			ResultSet r = s.executeQuery();
			List<List<Object>> rows = new ArrayList<>();
			while (r.next()) {
				List<Object> row = new ArrayList<>();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) row.add(r.getObject(i));
				rows.add(row);
			}
			return rows;
		}
	}

	static int exec(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
			return s.executeUpdate();
		}
	}

	static int exec(String member, String sql, Object... args) throws SQLException {
		try (Connection c = db(member)) {
			return exec(c, sql, args);
		}
	}

	// ---------------------------------------------------------------- accounts

	static String signUp(Map<String, String> p) throws SQLException {
		if (p.get("a1") == null || p.get("a1").isEmpty() || !query("_server", "select 1 from account where id=?", p.get("a1")).isEmpty())
			return "x&이미 등록된 아이디입니다.&0";
		if (!String.valueOf(p.get("a2")).equals(p.get("a3"))) return "x&비밀번호를 확인하세요.&0";
		exec("_server", "insert into account values(?,?,?,?,?,?,?)", p.get("a1"), p.get("a2"), p.get("a4"), p.get("a5"), p.get("a6"), p.get("a10"), today());
		return "x&등록되었습니다.&" + rows("_server", "select rowid from account where id=?", "", p.get("a1"));
	}

	/** x&msg&1&id ~pw ~detail ~memo ~rowid ~a10 ~date ~address */
	static String getUser(String id) throws SQLException {
		List<List<Object>> l = query("_server", "select id,pw,detail,memo,rowid,a10,wday,address from account where id=?", id);
		if (l.isEmpty()) return "x&등록된 아이디가 없습니다.&0";
		List<String> f = new ArrayList<>();
		for (Object o : l.get(0)) f.add(o == null ? "" : o.toString());
		return "x&조회되었습니다.&1&" + String.join(" ~", f);
	}

	// ---------------------------------------------------------------- tax invoices (member = the supplier's business number)

	static final String[] INFO = { "writeDate", "taxType", "purposeType", "issueType", "issueTiming", "chargeDirection", "modifyCode",
			"invoicerCorpNum", "invoicerCorpName", "invoicerCEOName", "invoicerMgtKey", "invoiceeCorpNum", "invoiceeCorpName",
			"invoiceeCEOName", "supplyCostTotal", "taxTotal", "totalAmount", "serialNum", "kwon", "ho", "cash", "chkBill", "credit", "note",
			"remark1" };

	static String state(Map<String, String> p) throws SQLException {
		return rows(p.get("testCorpNum"), "select state from invoice where mgtkey=?", "", p.get("MgtKey"));
	}

	static String register(Map<String, String> p) throws SQLException {
		p.put("MgtKey", p.get("invoicerMgtKey"));
		String state = state(p);
		if (!state.isEmpty() && !state.equals("임시")) return "x<R>-11000001<R>이미 " + state + " 상태인 세금계산서입니다.";
		StringBuilder f = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet())
			f.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8)).append('&');
		exec(p.get("testCorpNum"), "insert or replace into invoice values(?,'임시','',?)", p.get("MgtKey"), f.toString());
		return "x<R>1<R>임시저장 되었습니다.";
	}

	static String process(Map<String, String> p) throws SQLException {
		String state = state(p), type = p.get("processType"), corp = p.get("testCorpNum"), key = p.get("MgtKey");
		if (state.isEmpty()) return "x<R>-11000005<R>등록되지 않은 세금계산서입니다.";
		if ("issue".equals(type) && state.equals("임시")) {
			// Here the approval number is made up from the write date, a fixed middle part and the
			// invoice's row id, and nothing is sent to the tax service; on the vendor's server an
			// issued invoice gets its approval number from the tax service.
			String confirm = String.format("%s41000000%08d", p.get("writeDate").replace("-", ""), num(rows(corp, "select rowid from invoice where mgtkey=?", "", key)));
			exec(corp, "update invoice set state='발행', confirm=? where mgtkey=?", confirm, key);
			return "x<R>1<R>발행되었습니다. 승인번호 " + confirm;
		}
		if ("cancelissue".equals(type) && state.equals("발행")) {
			exec(corp, "update invoice set state='발행취소' where mgtkey=?", key);
			return "x<R>1<R>발행취소 되었습니다.";
		}
		if ("delete".equals(type) && (state.equals("임시") || state.equals("발행취소"))) {
			exec(corp, "delete from invoice where mgtkey=?", key);
			return "x<R>1<R>삭제되었습니다.";
		}
		return "x<R>-11000002<R>" + state + " 상태에서는 처리할 수 없습니다.";
	}

	/** x<R>0<R>the invoice fields (25)<f>NTS confirm number<R>state: TaxInvoiceService joins code and data with <f> */
	static String taxInfo(Map<String, String> p) throws SQLException {
		List<List<Object>> l = query(p.get("testCorpNum"), "select state,confirm,form from invoice where mgtkey=?", p.get("MgtKey"));
		if (l.isEmpty()) return "x<R>-11000005<R>등록되지 않은 세금계산서입니다.<R>없음";
		Map<String, String> f = new HashMap<>();
		form(f, (String) l.get(0).get(2), StandardCharsets.UTF_8);
		StringBuilder b = new StringBuilder("x<R>0<R>");
		for (String n : INFO) b.append(f.getOrDefault(n, "")).append("<f>");
		return b.append(l.get(0).get(1)).append("<R>").append(l.get(0).get(0)).toString();
	}

	static File backup(String gno, String name) {
		File d = new File(dir(), "backup/" + safe(gno));
		String[] names = d.list();
		if (names == null || names.length == 0) return null;
		Arrays.sort(names);
		return new File(d, name != null ? safe(name) : names[names.length - 1]);
	}
}
