/*
 * An event bus built on RxJava PublishSubjects: listeners register under an event name, which can
 * be any object, and post(eventName, content) pushes content into every matching subject, whose
 * actions then run on the Android main thread. Registrations live in three separate stores: a
 * per-name list filled by the register(Object...) overloads, a per-class map holding one subject
 * per name filled by register(Class, ...), and a per-class map of lists filled by register1. Each
 * post visits all three stores in that order. Teardown depends on the store: unregister by name or
 * by subject for the first, clear(Class) for subscriptions recorded with a class, and clearEvent
 * for everything added through register1.
 */
package com.calsalio.basic.base;

import com.calsalio.log.Logc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {

    /**
     * Shared by $1 and getInstance; volatile so the double-checked path in getInstance never sees
     * a half-built object.
     */
    private static volatile RxBus instance;

    /**
     * Event name to live subjects; post iterates this list, and removing a subject from it is what
     * stops post reaching that listener.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<Object, List<Subject>>();
    /**
     * Class to (event name to subject), filled only by the three-argument register so clear(Class)
     * knows which subjects to take out of subjectMapper.
     */
    private ConcurrentHashMap<Object, ConcurrentHashMap<Object, Observable<?>>> subcriber = new ConcurrentHashMap<Object, ConcurrentHashMap<Object, Observable<?>>>();
    /**
     * Class to the Subscriptions created by the three-argument register, cancelled by unsubscribe.
     */
    private ConcurrentHashMap<Object, List<Subscription>> subscriptionMapper = new ConcurrentHashMap<Object, List<Subscription>>();

    /**
     * Class name to (event name to subjects), filled by register1, read by postEvent1 and emptied
     * only by clearEvent.
     */
    private ConcurrentHashMap<Object, ConcurrentHashMap<Object, List<Subject>>> maps = new ConcurrentHashMap<Object, ConcurrentHashMap<Object, List<Subject>>>();
    /**
     * Class name to (event name to a single subject), filled by register(Class, ...), read by
     * postEvent and dropped per class in clear.
     */
    private ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>> subjects = new ConcurrentHashMap<Object, ConcurrentHashMap<Object, Subject>>();



    private RxBus() {
    }

    /**
     * Locks on every call, unlike getInstance, but writes the same field, so both accessors hand
     * out one instance.
     */
    public synchronized static RxBus $1() {
        if (instance == null) {
            instance = new RxBus();
        }

        return instance;
    }

    /**
     * 推荐使用getInstance()
     *
     * @return
     */
    public static RxBus $() {

        // Chaining methods return this, which is the same object as the receiver because the
        // constructor is private.
        return getInstance();
    }

    /**
     * 获取RxBus实例
     *
     * @return
     */
    public static RxBus getInstance() {
        // The unsynchronized first check keeps later calls lock-free; the second check stops two
        // threads that both saw null from creating two buses.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Treats null as empty so callers can pass the result of a map lookup straight in.
     */
    public static boolean isEmpty(Collection<Subject> coll) {
        return (coll == null || coll.isEmpty());
    }

    /**
     * 执行接收事件逻辑
     *
     * @param mObservable
     */
    public RxBus OnEvent(Observable<?> mObservable, Action1<Object> mAction1) {

        // Errors from the stream go to the printing handler instead of being thrown on the main
        // thread; the Subscription is not kept, so it cannot be cancelled from here.
        mObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                mAction1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        return $();
    }

    /**
     * 绑定RxBus的eventName
     *
     * @param eventName
     * @param <T>
     * @return
     */
    public <T> Observable<T> register(Object eventName) {

        // Each call appends a fresh subject, so registering "x" twice means one post("x", v) calls
        // onNext twice, once per subject.
        List<Subject> subjectList = subjectMapper.get(eventName);
        if (null == subjectList) {
            // Copy-on-write lets post iterate while other threads register or unregister without a
            // ConcurrentModificationException.
            subjectList = new CopyOnWriteArrayList<Subject>();
            subjectMapper.put(eventName, subjectList);
        }
        Subject<T, T> subject;
        subjectList.add(subject = PublishSubject.create());

        // The returned subject is the handle unregister(eventName, observable) needs to remove
        // this single registration.
        return subject;
    }

    /**
     * 绑定RxBus的eventName
     *
     * @param eventName
     * @param <T>
     * @return
     */
    public <T> Observable<T> register(Object eventName, Action1<T> mAction1) {

        List<Subject> subjectList = subjectMapper.get(eventName);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<Subject>();
            subjectMapper.put(eventName, subjectList);
        }
        Subject<T, T> subject;
        subjectList.add(subject = PublishSubject.create());

        Logc.d("uuok.register" + eventName + "  size:" + subjectList.size());
        // The Subscription is discarded, so this action is detached only by removing its subject
        // from subjectMapper.
        subject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                mAction1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        return subject;
    }

    public <T> Observable<T> register1(Class clas,Object eventName, Action1<T> mAction1) {

        // Keyed by the class name string, so two Class objects with the same name share one entry.
        ConcurrentHashMap<Object, List<Subject>> map = maps.get(clas.getName());
        if(map == null){
            map = new ConcurrentHashMap<Object, List<Subject>>();
            maps.put(clas.getName(),map);
        }

        List<Subject> subjectList = map.get(eventName);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<Subject>();
            map.put(eventName, subjectList);
        }
        Subject<T, T> subject;
        subject = PublishSubject.create();

        subject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                mAction1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


        subjectList.add(subject);

        return subject;
    }

    /**
     * Keeps one subject per class and event name. If one already exists, mAction1 is ignored:
     * register(A.class, "x", f) then register(A.class, "x", g) returns the same subject, and
     * post("x", v) calls only f, once.
     */
    public <T> Observable<T> register(Class clas,Object eventName, Action1<T> mAction1) {

        ConcurrentHashMap<Object, Subject> map = subjects.get(clas.getName());
        if(map == null){
            map = new ConcurrentHashMap<Object, Subject>();
            subjects.put(clas.getName(),map);
        }
        Subject<T, T> subject = map.get(eventName);
        if (subject ==  null) {
            subject = PublishSubject.create();
            subject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    mAction1, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            map.put(eventName, subject);
        }


        return subject;
    }

    /**
     * Delivers to every class whose map holds eventName, not just one class.
     */
    private void postEvent(Object eventName, Object object) {
        if(subjects.isEmpty()){
            return;
        }

        Collection<ConcurrentHashMap<Object, Subject>> values = subjects.values();
        for (ConcurrentHashMap<Object, Subject> value : values) {
            Subject subject = value.get(eventName);
            if (subject != null) {
                subject.onNext(object);
            }
        }
    }

    /**
     * An index loop over the copy-on-write list reads a consistent element on each step even if
     * registrations change during delivery.
     */
    private void postEvent1(Object eventName, Object object) {
        if(maps.isEmpty()){
            return;
        }

        Collection<ConcurrentHashMap<Object, List<Subject>>> values = maps.values();

        for (ConcurrentHashMap<Object, List<Subject>> value : values) {

            List<Subject> subjectList = value.get(eventName);
            if (!isEmpty(subjectList)) {

                for (int i = 0; i < subjectList.size(); i++) {
                    Subject subject = subjectList.get(i);
                    if (subject != null) {
                        subject.onNext(object);
                    }

                }
            }
        }

    }

    /**
     * Affects every register1 registration for all classes at once; subjects are dropped, not
     * completed.
     */
    public void clearEvent() {
        if(maps == null || maps.isEmpty()){
            return;
        }

        Collection<ConcurrentHashMap<Object, List<Subject>>> values = maps.values();
        for (ConcurrentHashMap<Object, List<Subject>> value : values) {
            if(value != null) {
                value.clear();
            }
        }

        maps.clear();
    }

    /**
     * Adds the subject to subjectMapper so plain post reaches it, and records both the
     * Subscription and the subject under class1 (the Class object itself) so clear(class1) can
     * undo it.
     */
    public <T> Observable<T> register(Object eventName, Action1<T> mAction1, Class class1) {
        Logc.d("uuu %% " + getClass().toString());

        List<Subject> subjectList = subjectMapper.get(eventName);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<Subject>();
            subjectMapper.put(eventName, subjectList);
        }
        Subject<T, T> subject;
        subjectList.add(subject = PublishSubject.create());

        Subscription subscription = subject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                mAction1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // The list is put back on every call, which is how the first subscription for a class gets
        // stored.
        List<Subscription> subscriptions = subscriptionMapper.get(class1);
        if (subscriptions == null) {
            subscriptions = new ArrayList<Subscription>();
        }

        subscriptions.add(subscription);
        subscriptionMapper.put(class1, subscriptions);

        ConcurrentHashMap<Object, Observable<?>> hashMap = subcriber.get(class1);
        if (hashMap == null) {
            hashMap = new ConcurrentHashMap<Object, Observable<?>>();
        }
        // Only the latest subject per event name is kept here, so after two registrations of "x"
        // for one class, clear cancels both subscriptions but removes only the second subject from
        // subjectMapper.
        hashMap.put(eventName, subject);
        subcriber.put(class1, hashMap);
        return subject;
    }


    public void clear(Class class1) {
        // Cancelling subscriptions first stops the actions before their subjects are taken out of
        // the bus.
        unsubscribe(class1);

        ConcurrentHashMap<Object, Observable<?>> hashMap = subcriber.get(class1);
        if (hashMap != null) {
            for (Object eventName : hashMap.keySet()) {
                if (eventName != null) {
                    Observable<?> observable = hashMap.get(eventName);
                    if (observable != null) {
                        unregister(eventName, observable);
                    }
                }
            }
        }
        // Removes the register(Class, ...) subjects by class name; entries made by register1 stay
        // until clearEvent.
        subjects.remove(class1.getName());
    }

    private void unsubscribe(Class class1) {
        // Taking the list out of the map before cancelling means a second clear for the same class
        // finds nothing to cancel.
        List<Subscription> subscriptions = subscriptionMapper.remove(class1);
        if (subscriptions != null && !subscriptions.isEmpty()) {
            Iterator<Subscription> iterator = subscriptions.iterator();
            while (iterator.hasNext()) {
                Subscription subscription = iterator.next();
                subscription.unsubscribe();
                iterator.remove();
            }
        }
    }

    /**
     * 取消绑定RxBus的evnetName
     *
     * @param class1
     */
    public void unregister(Class class1) {

        // Overload choice is by static type: a Class argument lands here, while a String name
        // picks unregister(Object).
        clear(class1);
    }

    /**
     * 取消绑定RxBus的evnetName
     *
     * @param eventName
     */
    public void unregister(Object eventName) {

        // Drops every subject under this name, including those registered by other owners; their
        // subscribers are not completed, they simply stop receiving posts.
        List<Subject> subjects = subjectMapper.get(eventName);
        if (subjects != null) {
            subjectMapper.remove(eventName);
        }
    }

    /**
     * 取消eventName的RxBus绑定
     *
     * @param eventName
     * @param observable
     * @return
     */
    public RxBus unregister(Object eventName, Observable<?> observable) {

        List<Subject> subjects = subjectMapper.get(eventName);
        if (null != subjects) {

            // Removal uses equals on the subject, so the argument must be the object returned by
            // register, not a derived Observable such as one from observeOn.
            subjects.remove(observable);
            if (isEmpty(subjects)) {

                // Deleting the emptied entry makes the next post find null and skip iteration.
                subjectMapper.remove(eventName);
            }
        }
        return $();
    }


    /**
     * 发送一个新Event
     *
     * @param o
     */
    public void post(Object o) {
        // The name is the object's fully qualified class name, so only listeners registered under
        // exactly that string receive it; a null o throws NullPointerException here.
        post(o.getClass().getName(), o);
    }

    /**
     * 触发eventName的Event
     *
     * @param eventName
     * @param content
     */
    public void post(Object eventName, Object content) {

        Logc.d("posteventName: " + eventName);
        List<Subject> subjectList = subjectMapper.get(eventName);
        if (!isEmpty(subjectList)) {

            // onNext runs on the posting thread; only the subscribed actions move to the main
            // thread.
            for (Subject subject : subjectList) {
                if (subject != null) {
                    subject.onNext(content);
                    Logc.d("eventName: " + eventName + " subject:" + subject.hasObservers());
                }

            }
        }
        // A listener registered through more than one store receives the same post once per store.
        postEvent(eventName, content);
        postEvent1(eventName, content);
    }
}
