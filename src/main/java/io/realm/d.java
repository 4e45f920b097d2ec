package io.realm;

/**
 * Field accessors of LoginProgressState that its proxy reads from and writes to the Realm. A
 * getter and the setter of the same letter may reach different fields: a() / a(String) userName,
 * a(boolean) / g() cancelled, b accessToken, c statusName, d() / f(String) termsUrl,
 * e() / d(String) secret, f() / e(String) id.
 */
public interface d {
    String a();

    void a(String userName);

    void a(boolean cancelled);

    String b();

    void b(String accessToken);

    String c();

    void c(String statusName);

    String d();

    void d(String secret);

    String e();

    void e(String id);

    String f();

    void f(String termsUrl);

    boolean g();
}
