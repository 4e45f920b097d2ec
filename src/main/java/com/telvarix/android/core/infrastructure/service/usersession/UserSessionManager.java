/*
 * Owns the single active UserSession for the process, which is a guest session whenever nobody is
 * signed in. Public state changes take sessionLock, so each check and its change happen together.
 * setActiveSession is the shared path for opening and closing sessions: it persists the new
 * session through UserSessionRepository, swaps it in and notifies registered listeners. A guest
 * session clears storage instead of being saved. initialise must run before getInstance, and
 * events go out through ApplicationEventService for opens, expiries, rejections and closes.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.LoginEvent;
import com.telvarix.android.core.event.UserSessionEvent;
import com.telvarix.android.core.infrastructure.persistence.PersistenceException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

@ThreadSafe
public class UserSessionManager {

    /**
     * Replaced on every initialise call, so callers that kept an earlier instance keep using the
     * old manager.
     */
    private static UserSessionManager instance;

    /**
     * The copy-on-write set allows listeners to register or unregister while setActiveSession is
     * iterating, and it ignores duplicate registrations.
     */
    private final Set<UserSessionManager.Listener> listeners = new CopyOnWriteArraySet<>();
    private final Object sessionLock = new Object();
    @GuardedBy("mUserSessionLock")
    private volatile UserSession activeSession;
    private final ApplicationEventService eventService;
    private final UserSessionFactory sessionFactory;
    private final UserSessionRepository repository;
    /**
     * Changed only by setUserSessionType: OPENED clears it, EXPIRED and UNAUTHORIZED set it.
     */
    private boolean systemLogout = false;

    private UserSessionManager(UserSessionFactory factory, UserSessionRepository repository,
                              ApplicationEventService eventService) {
        this.eventService = eventService;
        this.sessionFactory = factory;
        this.repository = repository;
        // Begins as a guest until a session is opened or restored.
        this.activeSession = factory.createGuest();
    }

    /**
     * @return  {@code true} if the user session has been disposed successfully, {@code false}
     *          otherwise
     */
    private boolean handleUnauthorized() {
        // Reached only from attemptClosingUserSession under the lock. It posts UNAUTHORIZED before
        // closing, so the event carries the identifiers of the session being closed.
        eventService.postUserSessionEvent(
                activeSession.getShopIdentifier(),
                activeSession.getUserIdentifier(),
                UserSessionEvent.Type.UNAUTHORIZED);

        return closeSession(activeSession, false);
    }

    private boolean persistSession(UserSession session) {
        // A guest or unauthenticated session wipes the stored session and returns false. This is
        // how closing a session also clears it from storage.
        if (!session.isAuthenticated()) {
            repository.clearUserSession();
            return false;
        }

        try {
            repository.saveUserSession(session);
        } catch (PersistenceException e) {
            // A failed save is reported only through the false result. The session is still made
            // active by the caller.
            return false;
        }

        return true;
    }

    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must be initialised first.");
        }

        return instance;
    }

    public static synchronized void initialise(UserSessionFactory sessionFactory,
                                               UserSessionRepository repository,
                                               ApplicationEventService eventService) {
        instance = new UserSessionManager(sessionFactory, repository, eventService);
    }

    /**
     * Closes the session only when it still holds the rejected token. A rejection reported for a
     * token from an earlier session therefore leaves a newer session untouched.
     */
    public boolean attemptClosingUserSession(String unexpectedAuthenticationToken) {
        synchronized (sessionLock) {
            if (activeSession.hasAuthenticationToken(unexpectedAuthenticationToken)) {
                return handleUnauthorized();
            }
            return false;
        }
    }

    public boolean attemptUserSessionExtension(UserSession session) {
        synchronized (sessionLock) {
            if (activeSession.equals(session)) {
                return extendAndPersistSession(session);
            }
            return false;
        }
    }

    public boolean closeActiveUserSession(boolean isUserAction) {
        synchronized (sessionLock) {
            return closeSession(activeSession, isUserAction);
        }
    }

    /**
     * Makes sure that there is an active user session, if it is not already.
     *
     * @param delegate  the delegate instance that will be invoked to open a user session if there
     *                  isn't an authenticated user session
     */
    public void ensureAuthenticatedUserSessionAvailable(OpenUserSessionDelegate delegate) {
        // The lock is held while the delegate runs. Because Java monitors are reentrant, the
        // delegate can call openUserSession on this thread, but other threads wait until it
        // returns.
        synchronized (sessionLock) {
            if (activeSession.isAuthenticated()) {
                return;
            }

            // Read before closing, because closeSession replaces the active session with a guest
            // session.
            boolean previousSessionExpired = activeSession.hasExpired();

            if (previousSessionExpired) {
                eventService.postUserSessionEvent(
                        activeSession.getShopIdentifier(),
                        activeSession.getUserIdentifier(),
                        UserSessionEvent.Type.EXPIRED);
                closeSession(activeSession, false);
            }

            delegate.openUserSession(previousSessionExpired);
        }
    }

    public boolean isAuthenticatedUserSessionAvailable() {
        synchronized (sessionLock) {
            return activeSession.isAuthenticated();
        }
    }

    /**
     * @see UserSessionFactory#create(String, String, String, AuthenticationToken)
     */
    public UserSession openUserSession(String userIdentifier, String userEmail, String shopIdentifier, AuthenticationToken authenticationToken) {
        synchronized (sessionLock) {
            UserSession userSession = sessionFactory.create(userIdentifier, userEmail, shopIdentifier, authenticationToken);
            setActiveSession(userSession);
            eventService.postUserSessionEvent(shopIdentifier, userIdentifier, UserSessionEvent.Type.OPENED);
            return userSession;
        }
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void restoreUserSessionIfAvailable() {
        // This path takes no lock. An expired saved session is closed, which also clears storage.
        // A valid one becomes active directly, without being persisted again or reported to
        // listeners.
        UserSession session = repository.loadUserSession();
        if (session != null) {
            if (session.hasExpired()) {
                eventService.postUserSessionEvent(
                        session.getShopIdentifier(),
                        session.getUserIdentifier(),
                        UserSessionEvent.Type.EXPIRED);
                closeSession(session, false);
            } else {
                this.activeSession = session;
            }
        }
    }

    /**
     * @return  {@code true} if the active session is authenticated and the {@code runnable}
     *          is executed, {@code false} otherwise
     */
    public boolean runIfAuthenticatedUserSessionAvailable(Runnable runnable) {
        synchronized (sessionLock) {
            if (activeSession.isAuthenticated()) {
                runnable.run();
                return true;
            }

            return false;
        }
    }

    public void setUserSessionType(UserSessionEvent.Type type) {
        // Only the three listed types change the flag; any other type leaves it as it was.
        switch (type) {
            case OPENED:
                systemLogout = false;
                break;

            case EXPIRED:
            case UNAUTHORIZED:
                systemLogout = true;
                break;
        }
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    private void setActiveSession(UserSession session) {
        UserSession oldSession = activeSession;
        // The session is persisted before the swap, and listeners then receive the old and new
        // session. Callers holding sessionLock run these listeners under that lock.
        persistSession(session);
        activeSession = session;

        for (Listener listener : listeners) {
            listener.onUserSessionChanged(oldSession, session);
        }
    }

    private boolean closeSession(UserSession session, boolean isUserAction) {
        // Closing a guest session is a no-op, so a repeated close returns false and posts no
        // event.
        if (session.isGuest()) {
            return false;
        }

        setActiveSession(sessionFactory.createGuest());

        // A user action is reported as a LOGGED_OUT login event; any other close is reported as a
        // CLOSED session event.
        if (isUserAction) {
            eventService.postLoginEvent(session.getShopIdentifier(), session.getUserIdentifier(), LoginEvent.Type.LOGGED_OUT);
        } else {
            eventService.postUserSessionEvent(session.getShopIdentifier(), session.getUserIdentifier(), UserSessionEvent.Type.CLOSED);
        }

        return true;
    }

    public boolean attemptUserSessionExtension(String authenticationToken) {
        synchronized (sessionLock) {
            if (activeSession.hasAuthenticationToken(authenticationToken)) {
                return extendAndPersistSession(activeSession);
            }
            return false;
        }
    }

    private boolean extendAndPersistSession(UserSession session) {
        // Short-circuit evaluation means the session is saved only if extendValidity succeeded.
        // The result is true only if both steps succeed.
        return session.extendValidity() && persistSession(session);
    }

    public UserSession getActiveUserSession() {
        return activeSession;
    }

    public boolean isSystemLogout() {
        return systemLogout;
    }

    public interface Listener {
        void onUserSessionChanged(UserSession oldSession, UserSession newSession);
    }

}
