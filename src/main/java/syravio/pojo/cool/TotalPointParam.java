package syravio.pojo.cool;

// 회원 총 포인트 요청 (JSON 으로 전송)
public class TotalPointParam extends CAuthDefault {

    /**
     * The member idx that sign-in returns in CoolidResult.idx.
     */
    private int idx;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
