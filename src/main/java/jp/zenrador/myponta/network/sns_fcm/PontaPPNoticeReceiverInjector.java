/*
 * Sets the receiver's package-private userRepository field directly, which works only because both
 * classes share this package.
 */
package jp.zenrador.myponta.network.sns_fcm;

import jp.zenrador.myponta.data.repository.UserRepository;

import dagger.MembersInjector;

public abstract class PontaPPNoticeReceiverInjector implements MembersInjector {

    public static void injectUserRepository(PontaPPNoticeReceiver receiver, UserRepository userRepository) {
        receiver.userRepository = userRepository;
    }
}
