/*
 * Drives the /nxtest command through the server dispatcher with a source at a chosen permission
 * level, checking its return value, the items added to the player's inventory and the messages it
 * sends. run() asserts the command's result and returns the messages collected on the source;
 * inv() gathers the stacks of one item.
 */
package com.nx.nxtrinkets;

import static com.nx.nxtrinkets.NXTrinkets.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest {
    static final ServerPlayer P = TestHost.player("c");

    static List<String> run(int lvl, String cmd, int result) throws CommandSyntaxException {
        // The third argument is the permission level the command sees.
        var s = new CommandSourceStack(TestHost.SERVER, P, lvl);
        assertEquals(result, TestHost.SERVER.getDispatcher().execute(cmd, s));
        return s.messages();
    }

    static List<ItemStack> inv(Item item) {
        return P.m_150109_().items().stream().filter(s -> s.m_41720_() == item).toList();
    }

    @Test
    void give() throws Exception {
        // At permission level 1 give fails to parse, and no core is added.
        assertThrows(CommandSyntaxException.class, () -> run(1, "nxtest give core", 1));
        assertTrue(inv(AWAKENED_CORE_OF_MYRIAD.get()).isEmpty());
        // The result is the count given, 2; each rare fragment carries a rolled stat.
        run(2, "nxtest give rare 2", 2);
        var f = inv(ORIGIN_FRAGMENT_RARE.get());
        assertEquals(2, f.stream().mapToInt(ItemStack::m_41613_).sum());
        assertTrue(f.stream().allMatch(s -> OriginFragmentItem.getStat(s) != null));
        // give core adds one awakened core with HP_F at its best value.
        run(2, "nxtest give core", 1);
        var c = inv(AWAKENED_CORE_OF_MYRIAD.get());
        assertEquals(1, c.size());
        assertEquals(CoreStat.HP_F.bestValue(), CoreStat.HP_F.get(c.get(0)));
        // An unknown tier returns 0 and the message lists the lowercase tier ids.
        assertTrue(run(2, "nxtest give nope 1", 0).get(0).contains("tier=[common, rare, legendary]"));
        // An unknown stat likewise returns 0 and lists the lowercase stat ids.
        assertTrue(run(2, "nxtest give frag nope", 0).get(0).contains("stat=[hp_f, hp_p,"));
    }

    @Test
    void sim() throws Exception {
        // This argument form fails to parse even at level 2.
        assertThrows(CommandSyntaxException.class, () -> run(2, "nxtest sim common hp_f 10", 1));
        // 2000 samples with threshold 40 give four lines: a header echoing tier, stat and sample
        // count, and, last, the chance of rolling at least 40%.
        List<String> r = run(2, "nxtest sim rare boost 2000 40", 1);
        assertEquals(4, r.size());
        assertTrue(r.get(0).startsWith("【模拟】稀有 / 伤害加成(boost)  样本=2000"), r.get(0));
        assertTrue(r.get(3).startsWith("强端概率 P(≥40%)"), r.get(3));
        // A stat outside the tier's pool still returns 1 and says so in the first message.
        assertTrue(run(2, "nxtest sim common boost 1000", 1).get(0).contains("不在这个档的池子里"));
    }

    @Test
    void suggests() throws Exception {
        // Suggestions are read straight from the argument nodes under nxtest sim.
        var sim = TestHost.SERVER.getDispatcher().getRoot().getChild("nxtest").getChild("sim");
        var tier = (ArgumentCommandNode<CommandSourceStack, ?>) sim.getChild("tier");
        var stat = (ArgumentCommandNode<CommandSourceStack, ?>) tier.getChild("stat");
        var ctx = new CommandContext<>(new CommandSourceStack(TestHost.SERVER, P, 2), "", Map.of());
        // Offset 11 is where "r" starts in "nxtest sim r", so only "rare" matches.
        assertEquals(List.of("rare"), tier.getCustomSuggestions()
                .getSuggestions(ctx, new SuggestionsBuilder("nxtest sim r", 11)).join().getList());
        // Offset 16 is the start of "ca", which matches only the two cap stats.
        assertEquals(List.of("cap_f", "cap_p"), stat.getCustomSuggestions()
                .getSuggestions(ctx, new SuggestionsBuilder("nxtest sim rare ca", 16)).join().getList());
    }
}
