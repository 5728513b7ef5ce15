package kr.fendenex.frd800;

/**
 * One entry of a menu list, holding an icon resource id and a title.
 */
public class MenuList {
    int mIcon; // 메뉴 이미지의 주소
    String menu; // 메뉴의 제목

    // 생성자를 통해 이미지와 메뉴의 제목을 채운다.
    MenuList(int icon, String menuName) {
        setmIcon(icon);
        setMenu(menuName);
    }

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

}
