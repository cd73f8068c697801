package me.peldeza.pokeegg;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class pokeegglistener implements Listener {
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayertutwasmitentity(PlayerInteractEntityEvent e) 			//if a player catches an entity
	{
		Player p = e.getPlayer();		
		Entity et = e.getRightClicked(); 														//get entity thats clicked on
		int caller = 0;
		// Servers on 1.7 and 1.8 have no off hand, so getHand is not consulted there.
		if(pokeegg.version.equalsIgnoreCase("v1_7") || pokeegg.version.equalsIgnoreCase("v1_8"))
		{
			if(p.getItemInHand().getTypeId() == pokeegg.CatchItemID)
				caller = 1;
		}
		else
		{
			// From 1.9 on, this event fires once for each hand. Reacting only to the main hand
			// keeps one click from catching twice.
			if(e.getHand().equals(EquipmentSlot.HAND))											//only react to the main hand
			{
				if(p.getItemInHand().getTypeId() == pokeegg.CatchItemID)						//get item thats selected
					caller = 1;
			}
		}
		if(caller == 1)
			try {
				pokeegg.tierInsEiStecken(et, p);
			} catch (InstantiationException e1) {
				// A reflection failure in the catch method reaches this point as an
				// InstantiationException.
				p.sendMessage(ChatColor.GOLD + "/POKEEGG: " + ChatColor.RED + pokeegg.ErrorMes);
			}
	}
}
