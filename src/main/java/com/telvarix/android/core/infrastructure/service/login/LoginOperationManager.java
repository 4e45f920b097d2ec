/*
 * Stores login operation state through the repository and creates controllers for new or resumed
 * operations. startOperation saves a fresh state, gets a controller from LoginOperationFactory and
 * registers this manager as its observer. update then saves the state on each notification until
 * the controller reports it has finished, at which point it deletes the record and detaches.
 * resumeOperation only revives stored states that still need a terms agreement, and it deletes any
 * other record it finds.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.domain.model.login.LoginOperationStateFactory;
import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class LoginOperationManager implements Observer {
    private final LoginOperationFactory operationFactory;
    private final LoginOperationStateFactory stateFactory;
    private final LoginOperationStateRepository stateRepository;

    @Inject
    LoginOperationManager(LoginOperationStateFactory stateFactory,
                          LoginOperationFactory operationFactory,
                          LoginOperationStateRepository stateRepository) {
        this.operationFactory = operationFactory;
        this.stateFactory = stateFactory;
        this.stateRepository = stateRepository;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // The cast assumes this observer is attached only to controllers, which holds for the two
        // places in this class that call addObserver.
        LoginOperationController controller = (LoginOperationController) observable;
        LoginOperationState state = controller.getOperationState();

        // State is saved on every change until the controller has finished. At that point the
        // stored record is removed and this observer is detached, so later changes are not
        // persisted.
        if (!controller.isFinished()) {
            stateRepository.save(state);
        } else {
            controller.deleteObserver(this);
            stateRepository.remove(state.getIdentifier());
        }
    }

    /**
     * Unlike resumeOperation, this check leaves a stored state that can't be resumed in place.
     */
    boolean canResume(String email) {
        LoginOperationState state = stateRepository.load(email);
        return isResumable(state);
    }

    LoginOperationController resumeOperation(String identifier,
                                             LoginOperationController.LoginOperationListener listener) {
        LoginOperationState state = stateRepository.load(identifier);

        if (state == null) {
            return null;
        } else if (!isResumable(state)) {
            // Deleting the record means the next load for this identifier returns null, so both
            // canResume and resumeOperation report nothing to resume.
            stateRepository.remove(identifier);
            return null;
        }

        LoginOperationController operation = operationFactory.createOperation(state, listener);
        operation.addObserver(this);
        return operation;
    }

    LoginOperationController startOperation(String email,
                                            LoginOperationController.LoginOperationListener listener) {
        LoginOperationState state = stateFactory.create(email);
        // The state is saved before the controller exists, so a record is present even if no
        // notification ever arrives.
        stateRepository.save(state);

        LoginOperationController operation = operationFactory.createOperation(state, listener);
        operation.addObserver(this);
        return operation;
    }

    private boolean isResumable(LoginOperationState state) {
        // A null state counts as not resumable, so the callers don't need their own null checks.
        return state != null && state.requiresTermsAgreement();
    }

}
