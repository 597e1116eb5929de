// Stand-in for Paper's item data: name, lore and head profile; firework effects are not rendered.
package standin;

import java.util.List;

import com.destroystokyo.paper.profile.PlayerProfile;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.*;

public class StandInMeta implements SkullMeta, FireworkMeta {
    private String displayName;
    private List<String> lore = List.of();
    private PlayerProfile profile;

    public void setDisplayName(String name) { displayName = name; }
    /**
     * Null lore throws here; Bukkit clears the lore.
     */
    public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }
    public void setPlayerProfile(PlayerProfile profile) { this.profile = profile; }
    public void addEffect(FireworkEffect effect) { }
    public void setPower(int power) { }

    @Override
    public String toString() {
        return (displayName == null ? "" : "'" + displayName + "'") + (lore.isEmpty() ? "" : " " + lore) + (profile == null ? "" : " (textured)");
    }
}
