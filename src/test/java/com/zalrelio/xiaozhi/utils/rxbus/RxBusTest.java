/*
 * Checks RxBus tag routing. Two observables registered on the same tag both receive a post, and a
 * post on another tag reaches neither. After unregister, an observable gets no further posts while
 * the other still does, and once both are removed a post reaches no one.
 */
package com.zalrelio.xiaozhi.utils.rxbus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class RxBusTest {

    @Test
    public void postReachesEveryLiveSubscriberOfTheTagAndNoneAfterUnregister() {
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        Observable<String> a = RxBus.get().register("bankCardList2", String.class);
        Observable<String> b = RxBus.get().register("bankCardList2", String.class);
        a.subscribe(first::add);
        b.subscribe(second::add);

        RxBus.get().post("bankCardList2", "[]");
        // A different tag, so neither list may receive it.
        RxBus.get().post("bankCardList1", "other tag");
        RxBus.get().unregister("bankCardList2", a);
        RxBus.get().post("bankCardList2", "[{}]");
        RxBus.get().unregister("bankCardList2", b);
        RxBus.get().post("bankCardList2", "late");

        assertEquals(asList("[]"), first);
        assertEquals(asList("[]", "[{}]"), second);
    }
}
