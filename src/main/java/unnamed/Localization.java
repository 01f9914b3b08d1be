/*
 * Returns fixed display texts, nearly all in Vietnamese, one constant per method with no locale
 * choice, so changing a word means editing its method here.
 */
package unnamed;

// The game's texts
public final class Localization {
    public static String getTitle() { return "Army Online"; }
    public static String chooseServerText() { return "Chọn máy chủ"; }
    public static String serverListError() { return "Không tải được danh sách máy chủ"; }
    public static String changeServerLabel() { return "Đổi server"; }
    public static String selectLabel() { return "Chọn"; }
    public static String back() { return "Trở về"; }
    public static String closeLabel() { return "Đóng"; }
    public static String cancelLabel() { return "Hủy"; }
    public static String okLabel() { return "OK"; }
    public static String yes() { return "Có"; }
    public static String no() { return "Không"; }
    public static String acceptLabel() { return "Đồng ý"; }
    public static String refreshLabel() { return "Làm mới"; }
    public static String pleaseWait() { return "Xin chờ..."; }
    public static String confirmLogout() { return "Bạn có muốn đăng xuất?"; }
    /**
     * zoneLabel and worldPrefix return the same text.
     */
    public static String zoneLabel() { return "Khu vực"; }
    public static String zonePrefix() { return "Bàn"; }
    public static String worldPrefix() { return "Khu vực"; }
    /**
     * The two column titles share one string, separated by a run of spaces.
     */
    public static String listHeader() { return "Bàn        Người chơi"; }
    public static String passwordLabel() { return "Mật khẩu"; }
    /**
     * Starts with a space so it can be appended directly after other text.
     */
    public static String peopleSuffix() { return " người"; }
    public static String changeServerPrompt() { return "Bạn có muốn đổi máy chủ?"; }
    public static String exitPrompt() { return "Bạn có muốn thoát?"; }
    public static String linkButton() { return "Mở"; }
    /**
     * friendPrefix has no trailing space and friendSuffix is only a full stop, so any text placed
     * between them must supply its own spacing.
     */
    public static String friendPrefix() { return "Đã gửi lời mời kết bạn tới"; }
    public static String friendSuffix() { return "."; }
    public static String noResults() { return "Không tìm thấy"; }
    public static String requestSent() { return "Đã gửi yêu cầu"; }
    public static String laterLabel() { return "Để sau"; }
    public static String updateLabel() { return "Cập nhật"; }
    public static String smsSent() { return "Đã gửi tin nhắn"; }
    public static String smsFailed() { return "Không gửi được tin nhắn"; }
    public static String connectFailed() { return "Không kết nối được máy chủ"; }
    public static String connectionLost() { return "Mất kết nối với máy chủ"; }
    public static String loginLabel() { return "Đăng nhập"; }
    public static String userLabel() { return "Tên đăng nhập"; }
    public static String rememberLabel() { return "Nhớ mật khẩu"; }
    public static String chatLabel() { return "Chat"; }
    public static String exitLabel() { return "Thoát"; }
    public static String startLabel() { return "Bắt đầu"; }
    public static String readyLabel() { return "Sẵn sàng"; }
    public static String leaveLabel() { return "Rời bàn"; }
    public static String ownerLabel() { return "Chủ bàn"; }
    /**
     * loadingMap is the text of the wait dialog while a map loads, and mapMissing is shown when
     * the match's map is unknown to this client.
     */
    public static String loadingMap() { return "Đang tải bản đồ..."; }
    public static String mapMissing() { return "Không có dữ liệu bản đồ"; }
    /**
     * Also used as the left command label on the match screen, which adds the selected bullet
     * after a space.
     */
    public static String bulletLabel() { return "Đạn"; }
}
