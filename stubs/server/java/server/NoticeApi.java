package server;

class NoticeApi {
    static void register() {
    }
}
