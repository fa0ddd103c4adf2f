// Stand-in for the ad SDK's ad request: not the real SDK. Built with new e_2.a_2().c().
package y2;

public class e_2 {
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
