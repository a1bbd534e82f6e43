/*
 * A coroutine step, built as a SuspendLambda, that stores the language of the chosen subtitle for
 * one channel in the shared app session map, keyed by the channel id as a string. create makes a
 * fresh copy bound to a new continuation. invoke runs that copy to completion at once, because the
 * body never suspends.
 */
package app.galnenex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;

import session.AppSession;

public final class SubtitleLanguageSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelBean channel;
    public final SubtitleMenu subtitle;

    public SubtitleLanguageSaveJob(ChannelBean channel, SubtitleMenu subtitle, Continuation continuation) {
        super(2, continuation);
        this.channel = channel;
        this.subtitle = subtitle;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubtitleLanguageSaveJob(this.channel, this.subtitle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; just the continuation carries over into the new
        // instance.
        SubtitleLanguageSaveJob job = (SubtitleLanguageSaveJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption result is rethrown here, before any write happens.
        ResultKt.throwOnFailure(obj);
        // The key is String.valueOf of the id, so channel 42 is stored under "42".
        AppSession.getInstance().subtitleLanguages.put(String.valueOf(this.channel.getChid()), this.subtitle.getLanguage());
        return Unit.INSTANCE;
    }
}
