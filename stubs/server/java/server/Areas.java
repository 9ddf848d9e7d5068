package server;

/** Every area's paths, each registered by its own class. */
class Areas {
    static void registerAll() {
        StartApi.register();
        AccountApi.register();
        ShelfApi.register();
        StoreApi.register();
        BookApi.register();
        ReaderApi.register();
        BuyApi.register();
        PayApi.register();
        AuthorApi.register();
        ForumApi.register();
        NoticeApi.register();
        GameApi.register();
    }
}
