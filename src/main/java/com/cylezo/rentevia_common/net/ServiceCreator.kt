package com.cylezo.rentevia_common.net

/*
* 使用reifiled修饰可以使T被具化
* reified
* */
inline fun <reified T> createRetrofit():T{
    // Reified T lets T::class.java resolve at each call site, e.g. createRetrofit<SomeApi>().
    return ServiceCreator.retrofit.create(T::class.java)
}
