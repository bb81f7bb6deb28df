/*
 * Runs a staged tournament for the player's team held in CricketGame2.playerTeam. setMode builds
 * each stage's standings table (teams, with points in the time field) and a fixed schedule
 * (matches, played in matchOrder order). nextTeam walks the schedule, simulating with random
 * results every match the player's team is not in, and returns the player's next opponent.
 * playMatch credits points and calls sortTeams, which ranks the table in equal blocks and records
 * the player's row in CricketGame2.playerTeamRow. setMode(1) and setMode(2) pick their teams from
 * the table the previous stage left loaded, so stages must be entered in order 0, 1, 2.
 */
package unnamed;

public class Tournament {

    /**
     * Adds 4 per int field set in reset, starting from 0, so after every reset it is (5 + 32 + 32)
     * * 4 = 276.
     */
    public int memoryUsed;

    /**
     * -1 when no stage is set; 0, 1 and 2 are the 16-, 4- and 2-team stages, and nextTeam returns
     * -1 for 3 or above.
     */
    public int mode;
    public int matchCount;
    public int teamCount;
    public TextStyle[] matches;
    public SaveRecord[] teams;
    /**
     * Kept by clearMatches, which lets setMode(1) and setMode(2) carry chosen team ids across the
     * rebuild of teams.
     */
    public int[] teamOrder;
    /**
     * Maps a play position to an index into matches; -1 marks an unused slot.
     */
    public int[] matchOrder;
    /**
     * -1 before the first match, because nextTeam increments before reading.
     */
    public int currentMatchIndex = 0;
    public boolean finished;

    public Tournament() {
        this.matches = null;
        this.teams = null;
        this.teamOrder = new int[32];
        this.matchOrder = new int[32];
        this.reset();
    }

    /**
     * Besides its own fields, also clears the player's table row, saved-game and knocked-out flags
     * kept in CricketGame2.
     */
    public void reset() {
        this.clearMatches();
        this.memoryUsed = 0;
        this.mode = -1;
        this.memoryUsed += 4;
        this.matchCount = 0;
        this.memoryUsed += 4;
        this.teamCount = 0;
        this.memoryUsed += 4;
        this.currentMatchIndex = -1;
        this.memoryUsed += 4;
        this.finished = false;
        this.memoryUsed += 4;
        CricketGame2.playerTeamRow = 0;
        CricketGame2.hasSavedGame = false;
        CricketGame2.playerKnockedOut = false;

        for(int i = this.teamOrder.length - 1; i >= 0; --i) {
            this.teamOrder[i] = -1;
            this.memoryUsed += 4;
        }

        for(int i = this.matchOrder.length - 1; i >= 0; --i) {
            this.matchOrder[i] = -1;
            this.memoryUsed += 4;
        }
    }

    /**
     * Drops the match and team arrays and rewinds play position; matchCount, teamCount and
     * teamOrder are left as they are.
     */
    public void clearMatches() {
        this.currentMatchIndex = -1;
        this.finished = false;
        int i;
        if(this.matches != null) {
            for(i = this.matches.length - 1; i >= 0; --i) {
                if(this.matches[i] != null) {
                    this.matches[i] = null;
                }
            }

            this.matches = null;
        }

        if(this.teams != null) {
            for(i = this.teams.length - 1; i >= 0; --i) {
                if(this.teams[i] != null) {
                    this.teams[i] = null;
                }
            }

            this.teams = null;
        }

        if(this.matchOrder != null) {
            for(i = this.matchOrder.length - 1; i >= 0; --i) {
                this.matchOrder[i] = -1;
            }

        }
    }

    /**
     * Splits the first teamCount rows into `groups` equal blocks and bubble-sorts each block by
     * points, highest first. With 16 teams and 2 groups: rows 0..7, then 8..15, then group reaches
     * 2. With 2 teams and 2 groups last is 0 and is forced to 1, so rows 0..1 form one block; on
     * the next pass first and last are both 2 and the loop stops.
     */
    public void sortTeams(int groups) {
        int group = 0;
        int first = 0;
        int last = this.teamCount / groups - 1;
        if(last == 0) {
            last = 1;
        }

        if(first >= 0 && last < this.teams.length) {
            for(; group < groups && first != last; last += this.teamCount / groups) {
                int rankIndex = last;

                // Clears rank for the block; a swap sets the rank of the team moving up to j, the
                // 1-based number of its new slot j-1, and teams never moved keep 0.
                while(rankIndex >= first) {
                    this.teams[rankIndex].rank = 0;
                    --rankIndex;
                }

                int end = last + 1;
                --end;

                // bubble sort the group by points
                int j;
                for(int i = first; i < end; ++i) {
                    for(j = end; j > i; --j) {
                        boolean swap = false;
                        if(this.teams[j].time > this.teams[j - 1].time) {
                            swap = true;
                        } else if(this.teams[j].id == CricketGame2.playerTeam && !CricketGame2.tieBreakOff && this.teams[j].time == this.teams[j - 1].time) {
                            swap = true;
                        }

                        if(swap) {
                            SaveRecord temp = null;
                            temp = this.teams[j];
                            this.teams[j].rank = j - 1 + 1;
                            this.teams[j] = this.teams[j - 1];
                            this.teams[j - 1] = temp;
                        }
                    }
                }

                ++group;
                first = last + 1;
            }

            // Row of the player's team after sorting, or 0 if it is not in the table;
            // hasMinimumWins reads it.
            CricketGame2.playerTeamRow = 0;
            for(int i = 0; i < this.teamCount; ++i) {
                if(this.teams[i].id == CricketGame2.playerTeam) {
                    CricketGame2.playerTeamRow = i;
                }

                System.out.println(this.teams[i].label + "After Teams :  " + this.teamOrder[i] + "  " + this.teams[i].time + " " + this.teams[i].id);
            }

        }
    }

    /**
     * result -1 draws a random outcome; Math.abs of a % 3 is always 0..2. Outcome 0 gives the
     * second team 2 points and a lives increment and the first a hits increment, 2 is the mirror,
     * and 1 gives each 1 point and a bonus. level is incremented on both sides for every played
     * match.
     */
    public void playMatch(int firstTeam, int secondTeam, int result) {
        if(firstTeam != -1 && secondTeam != -1 && firstTeam != secondTeam) {
            int firstIndex = -1;
            int secondIndex = -1;

            for(int i = this.teamCount - 1; i >= 0; --i) {
                if(this.teams[i].id == firstTeam) {
                    firstIndex = i;
                } else if(this.teams[i].id == secondTeam) {
                    secondIndex = i;
                }
            }

            // If either id is not in the table, no scores change, but the re-sort below can still
            // run.
            if(firstIndex != -1 && secondIndex != -1) {
                this.teams[firstIndex].level++;
                this.teams[secondIndex].level++;
                int outcome;
                if(result == -1) {
                    outcome = Math.abs(CricketGame2.randomInt(79) % 3);
                } else {
                    outcome = result;
                }

                switch(outcome) {
                case 0:
                    this.teams[firstIndex].time += 0;
                    this.teams[firstIndex].hits++;
                    this.teams[secondIndex].time += 2;
                    this.teams[secondIndex].lives++;
                    break;
                case 1:
                    this.teams[firstIndex].time++;
                    this.teams[firstIndex].bonus++;
                    this.teams[secondIndex].time++;
                    this.teams[secondIndex].bonus++;
                    break;
                case 2:
                    this.teams[firstIndex].time += 2;
                    this.teams[firstIndex].lives++;
                    this.teams[secondIndex].time += 0;
                    this.teams[secondIndex].hits++;
                    break;
                default:
                    break;
                }
            }

            // Re-sorts after a given result or at the last scheduled match; background simulations
            // before that do not re-sort one by one.
            if(result != -1 || this.currentMatchIndex >= this.matchCount - 1) {
                this.sortTeams(2);
            }
        }
    }

    /**
     * Returns a fresh TextStyle filled by copyFrom from the match at the current play position;
     * once the position reaches matchCount it stays blank.
     */
    public TextStyle getCurrentMatch() {
        TextStyle match = new TextStyle(this);
        if(this.currentMatchIndex < this.matchCount) {
            match.copyFrom(this.matches[this.matchOrder[this.currentMatchIndex]]);
        }

        return match;
    }

    public int getMatchCount() {
        return this.matchCount;
    }

    /**
     * null when there are no matches; copies follow the matches array order, not matchOrder.
     */
    public TextStyle[] copyMatches() {
        TextStyle[] copies = null;
        if(this.matchCount > 0) {
            copies = new TextStyle[this.matchCount];

            for(int i = this.matchCount - 1; i >= 0; --i) {
                copies[i] = new TextStyle(this);
                copies[i].copyFrom(this.matches[i]);
            }
        }

        return copies;
    }

    public int round() {
        return this.mode;
    }

    public int getTeamCount() {
        return this.teamCount;
    }

    /**
     * null when there are no teams; copies keep the current table order.
     */
    public SaveRecord[] copyTeams() {
        SaveRecord[] copies = null;
        if(this.teamCount > 0) {
            copies = new SaveRecord[this.teamCount];

            for(int i = this.teamCount - 1; i >= 0; --i) {
                copies[i] = new SaveRecord(this);
                copies[i].copyFrom(this.teams[i]);
            }
        }

        return copies;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Stage 0 needs at least 4 points, such as two wins or one win and two ties; stages 1 and 2
     * need 2. Any other mode gives false.
     */
    public boolean hasMinimumWins() {
        switch(this.mode) {
        case 0:
            if(this.teams[CricketGame2.playerTeamRow].time >= 4) {
                return true;
            }

            System.out.println(this.teams[CricketGame2.playerTeamRow].label + "\t11111\t" + this.teams[CricketGame2.playerTeamRow].time);
            break;
        case 1:
        case 2:
            if(this.teams[CricketGame2.playerTeamRow].time >= 2) {
                return true;
            }

            System.out.println(this.teams[CricketGame2.playerTeamRow].label + "\t22222\t" + CricketGame2.playerTeamRow);
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Example in stage 0 with player team id 0: the position moves from -1 to 0; matches 0–11
     * involve only ids 8–15 and are simulated; the loop stops at match 12 (0 against 3) and 3 is
     * returned.
     */
    public int nextTeam() {
        int opponent = -1;
        boolean done = false;
        if(this.mode >= 3) {
            return -1;
        } else {
            if(this.currentMatchIndex < this.matchCount - 1) {
                ++this.currentMatchIndex;

                // simulate the matches the player's team does not play in
                while(this.matches[this.matchOrder[this.currentMatchIndex]].teamA != CricketGame2.playerTeam && this.matches[this.matchOrder[this.currentMatchIndex]].teamB != CricketGame2.playerTeam && this.currentMatchIndex <= this.matchCount - 1) {
                    this.playMatch(this.matches[this.matchOrder[this.currentMatchIndex]].teamA, this.matches[this.matchOrder[this.currentMatchIndex]].teamB, -1);
                    ++this.currentMatchIndex;
                    // Past the end, the position is clamped to the last match, which was just
                    // simulated without the player, so the checks below take the done branch and
                    // -1 is returned.
                    if(this.currentMatchIndex > this.matchCount - 1) {
                        this.currentMatchIndex = this.matchCount - 1;
                        done = true;
                        break;
                    }
                }

                if(this.matches[this.matchOrder[this.currentMatchIndex]].teamA == CricketGame2.playerTeam) {
                    opponent = this.matches[this.matchOrder[this.currentMatchIndex]].teamB;
                } else if(this.matches[this.matchOrder[this.currentMatchIndex]].teamB == CricketGame2.playerTeam) {
                    opponent = this.matches[this.matchOrder[this.currentMatchIndex]].teamA;
                } else {
                    done = true;
                }
            } else {
                done = true;
            }

            // Marks the stage finished and sorts the table once more, so playerTeamRow reflects
            // the final standings.
            if(done) {
                this.finished = true;
                this.hasMinimumWins();
                this.sortTeams(2);
            }

            System.out.println("waht next " + opponent);
            return opponent;
        }
    }

    /**
     * Gives score 0 to ids 0–7 and 1 to ids 8–15, the two id ranges of the stage-0 schedule; any
     * other id leaves score unchanged.
     */
    public void assignWeight(SaveRecord team) {
        switch(team.id) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            team.score = 0;
            break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
            team.score = 1;
            break;
        default:
            break;
        }

    }

    /**
     * Sets the stage and its counts and allocates blank matches and teams, but assigns no ids,
     * labels or fixtures, unlike setMode. Format 3 leaves both arrays null.
     */
    public void setFormat(int format) {
        this.clearMatches();
        this.reset();
        switch(format) {
        case 0:
            this.mode = 0;
            this.matchCount = 32;
            this.teamCount = 16;
            break;
        case 1:
            this.mode = 1;
            this.matchCount = 2;
            this.teamCount = 4;
            break;
        case 2:
            this.mode = 2;
            this.matchCount = 1;
            this.teamCount = 2;
            break;
        case 3:
            this.mode = 3;
            this.matchCount = 0;
            this.teamCount = 0;
            break;
        default:
            this.mode = -1;
            this.currentMatchIndex = -1;
            this.matchCount = 0;
            this.teamCount = 0;
            this.matches = null;
            this.teams = null;
        }

        int i;
        if(this.matchCount > 0) {
            this.matches = new TextStyle[this.matchCount];

            for(i = this.matchCount - 1; i >= 0; --i) {
                this.matches[i] = new TextStyle(this);
            }
        }

        if(this.teamCount > 0) {
            this.teams = new SaveRecord[this.teamCount];

            for(i = this.teamCount - 1; i >= 0; --i) {
                this.teams[i] = new SaveRecord(this);
            }
        }

    }

    /**
     * Builds the table and schedule for a stage. Cases 1 and 2 read ids from the table that is
     * still loaded, so they depend on the previous stage's results.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch(this.mode) {
        case 0:
            this.clearMatches();
            this.matchCount = 32;
            this.teamCount = 16;
            this.matches = new TextStyle[this.matchCount];

            for(int i = this.matchCount - 1; i >= 0; --i) {
                this.matches[i] = new TextStyle(this);
            }

            this.teams = new SaveRecord[this.teamCount];

            // Row i gets id i, so before any match the first block of 8 rows holds ids 0–7 and the
            // second holds 8–15.
            for(int i = this.teamCount - 1; i >= 0; --i) {
                this.teams[i] = new SaveRecord(this);
                this.teams[i].setId(i);
                this.teams[i].setLabel(CricketGame2.teamNames[i]);
                this.assignWeight(this.teams[i]);
                this.teamOrder[i] = i;
            }

            // All points are still equal here, so this sort can only move the player's team to the
            // top of its block.
            this.sortTeams(2);
            // Fixtures 0–11 pair only ids 8–15, and fixtures 12–31 pair only ids 0–7, so every
            // match stays within one sorted block.
            this.matches[0].setStyle(8, 9, "Mirpur");
            this.matches[1].setStyle(10, 11, "Chittagong");
            this.matches[2].setStyle(12, 13, "Chittagong");
            this.matches[3].setStyle(14, 15, "Cardiff");
            this.matches[4].setStyle(9, 11, "Chittagong");
            this.matches[5].setStyle(8, 10, "Chittagong");
            this.matches[6].setStyle(12, 15, "Chittagong");
            this.matches[7].setStyle(13, 14, "Chittagong");
            this.matches[8].setStyle(9, 10, "Chittagong");
            this.matches[9].setStyle(8, 11, "Chittagong");
            this.matches[10].setStyle(12, 14, "Sylhet");
            this.matches[11].setStyle(13, 15, "Sylhet");
            this.matches[12].setStyle(0, 3, "Mirpur");
            this.matches[13].setStyle(6, 1, "Chittagong");
            this.matches[14].setStyle(4, 7, "Chittagong");
            this.matches[15].setStyle(3, 5, "Mirpur");
            this.matches[16].setStyle(2, 0, "Mirpur");
            this.matches[17].setStyle(7, 1, "Chittagong");
            this.matches[18].setStyle(6, 0, "Chittagong");
            this.matches[19].setStyle(3, 2, "Mirpur");
            this.matches[20].setStyle(1, 5, "Chittagong");
            this.matches[21].setStyle(4, 6, "Chittagong");
            this.matches[22].setStyle(2, 5, "Mirpur");
            this.matches[23].setStyle(1, 0, "Mirpur");
            this.matches[24].setStyle(7, 6, "Chittagong");
            this.matches[25].setStyle(4, 1, "Chittagong");
            this.matches[26].setStyle(3, 4, "Mirpur");
            this.matches[27].setStyle(0, 5, "Mirpur");
            this.matches[28].setStyle(4, 2, "Chittagong");
            this.matches[29].setStyle(6, 2, "Chittagong");
            this.matches[30].setStyle(7, 5, "Mirpur");
            this.matches[31].setStyle(7, 3, "Mirpur");
            // Identity order, so fixtures are played in array order.
            this.matchOrder[0] = 0;
            this.matchOrder[1] = 1;
            this.matchOrder[2] = 2;
            this.matchOrder[3] = 3;
            this.matchOrder[4] = 4;
            this.matchOrder[5] = 5;
            this.matchOrder[6] = 6;
            this.matchOrder[7] = 7;
            this.matchOrder[8] = 8;
            this.matchOrder[9] = 9;
            this.matchOrder[10] = 10;
            this.matchOrder[11] = 11;
            this.matchOrder[12] = 12;
            this.matchOrder[13] = 13;
            this.matchOrder[14] = 14;
            this.matchOrder[15] = 15;
            this.matchOrder[16] = 16;
            this.matchOrder[17] = 17;
            this.matchOrder[18] = 18;
            this.matchOrder[19] = 19;
            this.matchOrder[20] = 20;
            this.matchOrder[21] = 21;
            this.matchOrder[22] = 22;
            this.matchOrder[23] = 23;
            this.matchOrder[24] = 24;
            this.matchOrder[25] = 25;
            this.matchOrder[26] = 26;
            this.matchOrder[27] = 27;
            this.matchOrder[28] = 28;
            this.matchOrder[29] = 29;
            this.matchOrder[30] = 30;
            this.matchOrder[31] = 31;
            break;
        case 1:
            // Ranks the 16-row table so rows 0–1 and 8–9 are the top two of each block; the winner
            // of one block meets the runner-up of the other: row 0 plays row 9 and row 1 plays row
            // 8.
            this.sortTeams(2);

            for(int i = this.teamOrder.length - 1; i >= 0; --i) {
                this.teamOrder[i] = -1;
            }

            this.teamOrder[0] = this.teams[0].id;
            this.teamOrder[1] = this.teams[1].id;
            this.teamOrder[2] = this.teams[9].id;
            this.teamOrder[3] = this.teams[8].id;
            // The ids were copied to teamOrder above because this call sets teams to null and
            // keeps teamOrder.
            this.clearMatches();
            this.matchCount = 2;
            this.teamCount = 4;
            this.matches = new TextStyle[this.matchCount];

            for(int i = this.matchCount - 1; i >= 0; --i) {
                this.matches[i] = new TextStyle(this);
            }

            this.teams = new SaveRecord[this.teamCount];

            for(int i = this.teamCount - 1; i >= 0; --i) {
                this.teams[i] = new SaveRecord(this);
                this.teams[i].setId(this.teamOrder[i]);
                this.teams[i].setLabel(CricketGame2.teamNames[this.teamOrder[i]]);
                this.assignWeight(this.teams[i]);
            }

            this.matches[0].setStyle(this.teamOrder[0], this.teamOrder[2], "The Oval");
            this.matches[1].setStyle(this.teamOrder[1], this.teamOrder[3], "Cardiff");
            this.matchOrder[0] = 0;
            this.matchOrder[1] = 1;
            break;
        case 2:
            // One block over the 4-row table from stage 1 (last = 4/1 - 1 = 3); the top two rows
            // then meet in a single match.
            this.sortTeams(1);

            for(int i = this.teamOrder.length - 1; i >= 0; --i) {
                this.teamOrder[i] = -1;
            }

            this.teamOrder[0] = this.teams[0].id;
            this.teamOrder[1] = this.teams[1].id;
            this.clearMatches();
            this.matchCount = 1;
            this.teamCount = 2;
            this.matches = new TextStyle[this.matchCount];

            for(int i = this.matchCount - 1; i >= 0; --i) {
                this.matches[i] = new TextStyle(this);
            }

            this.teams = new SaveRecord[this.teamCount];

            for(int i = this.teamCount - 1; i >= 0; --i) {
                this.teams[i] = new SaveRecord(this);
                this.teams[i].setId(this.teamOrder[i]);
                this.teams[i].setLabel(CricketGame2.teamNames[this.teamOrder[i]]);
                this.assignWeight(this.teams[i]);
            }

            this.matches[0].setStyle(this.teamOrder[0], this.teamOrder[1], "Edgbaston");
            this.matchOrder[0] = 0;
            break;
        // Stage 3 only records the mode; nextTeam then always returns -1.
        case 3:
            break;
        // Any unknown mode returns the tournament to an empty state with mode -1.
        default:
            this.clearMatches();
            this.mode = -1;
            this.finished = false;
            this.matchCount = 0;
            this.teamCount = 0;
            this.matches = null;
            this.teams = null;
        }

    }

}
