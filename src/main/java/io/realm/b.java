package io.realm;

/**
 * Field accessors of LoginOperationState that its proxy reads from and writes to the Realm:
 * action (a), identifier (b), status (c), details (d).
 */
public interface b {
    String a();

    void a(String action);

    String b();

    void b(String identifier);

    String c();

    void c(String status);

    String d();

    void d(String details);
}
